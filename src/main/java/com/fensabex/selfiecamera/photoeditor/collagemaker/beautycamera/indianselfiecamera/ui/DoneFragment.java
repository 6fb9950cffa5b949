/*
 * Shows a saved image with its path and offers buttons to share it. The path arrives as an
 * argument in onCreate. It is printed when the view is built, loaded with Glide once the view
 * exists, and handed to the DeviceUtils helper by each share button. Building the view also sets
 * AppData.counter to 1, which N_SubActivity's back handling reads to call close() here.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import utils.DeviceUtils;
import com.bumptech.glide.request.RequestOptions;

public class DoneFragment extends Fragment {

    /**
     * Singleton fetched in onCreate; every share button goes through it.
     */
    private DeviceUtils shareHelper;
    private String imagePath;
    ImageView imageView;
    TextView pathText;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Runs after onCreateView has bound imageView. The black_alpha colour shows until Glide
        // finishes, and DiskCacheStrategy.ALL caches both the source and the decoded data.
        Glide.with(getActivity()).load(this.imagePath).apply(new RequestOptions().placeholder(
                R.color.black_alpha).diskCacheStrategy(DiskCacheStrategy.ALL)).into(this.imageView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image path comes from the "frameLayout" argument. It must be present,
        // because onCreateView calls toString on it.
        this.imagePath = getArguments().getString("frameLayout");
        this.shareHelper = DeviceUtils.getInstance();
    }

    /**
     * The host must be an N_SubActivity, or the cast at the top of this method throws
     * ClassCastException. doneItem is enabled before the layout is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((N_SubActivity) getActivity()).setDoneEnabled(true);
        View view = inflater.inflate(R.layout.n_frag_done, container, false);
        // Tells N_SubActivity.onBackPressed that this screen is showing, so that back runs close()
        // here.
        com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.AppData.counter = 1;
        this.imageView = (ImageView) view.findViewById(R.id.imageView);
        this.pathText = (TextView) view.findViewById(R.id.pathimage);
        this.pathText.setText("Image Saved at : " + imagePath.toString());
        // Ten buttons share one onClick. Each id must exist in n_frag_done, or setOnClickListener
        // is called on null.
        for (int id : new int[]{R.id.back, R.id.btnDone, R.id.share, R.id.shareFacebook, R.id.shareInsta,
                R.id.shareMail, R.id.shareTwitter, R.id.shareallo, R.id.sharemessanger, R.id.sharewhatsapp}) {
            view.findViewById(id).setOnClickListener(this::onClick);
        }


        return view;
    }

    @SuppressLint({"WrongConstant"})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                close();
                return;
            case R.id.btnDone:
                // CLEAR_TOP brings back an N_MainActivity already in the task by clearing the
                // activities above it. This activity is not finished directly here.
                Intent intent=new Intent(getActivity(),N_MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
                return;
            case R.id.share:
                // The generic share passes null where every other target passes the image view.
                this.shareHelper.shareImage(getActivity(), this.imagePath, null);
                return;
            case R.id.shareFacebook:
                this.shareHelper.shareToFacebook(getActivity(), this.imagePath, this.imageView);
                return;
            case R.id.shareInsta:
                this.shareHelper.shareToInstagram(getActivity(), this.imagePath, this.imageView);
                return;
            case R.id.shareMail:
                this.shareHelper.shareByMail(getActivity(), this.imagePath, this.imageView);
                return;
            case R.id.shareTwitter:
                this.shareHelper.shareToTwitter(getActivity(), this.imagePath, this.imageView);
                return;
            case R.id.shareallo:
                this.shareHelper.shareToAllo(getActivity(), this.imagePath, this.imageView);
                return;
            case R.id.sharemessanger:
                this.shareHelper.shareToMessenger(getActivity(), this.imagePath, this.imageView);
                return;
            case R.id.sharewhatsapp:
                this.shareHelper.shareToWhatsApp(getActivity(), this.imagePath, this.imageView);
                return;
            default:
                return;
        }
    }


    public void close() {
        getActivity().finish();
        // Called after finish so that the slide animations replace the default closing transition.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }




}
