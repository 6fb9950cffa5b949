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

import i1.j_2;
import utils.DeviceUtils;
import y1.f_2;

/**
 * Shows the saved image and its path, with back, done and share actions.
 */
public class DoneFragment extends Fragment {

    private DeviceUtils imageLoader;
    private String imagePath;
    ImageView imageView;
    TextView pathText;

    @Override
    public void D0(View v, Bundle savedInstanceState) {
        super.D0(v, savedInstanceState);
        Glide.u(i()).q(this.imagePath).b(new f_2().a0(
                R.color.black_alpha).h(j_2.a_4)).z0(this.imageView);
    }

    @Override
    public void d0(Bundle savedInstanceState) {
        super.d0(savedInstanceState);
        // The image path comes from the "frameLayout" argument. It must be present, because h0
        // calls toString on it.
        this.imagePath = o().getString("frameLayout");
        this.imageLoader = DeviceUtils.getInstance();
    }

    @Override
    public View h0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((N_SubActivity) i()).setDoneEnabled(true);
        View view = inflater.inflate(R.layout.n_frag_done, container, false);
        // Makes N_SubActivity's back press call close. The cast above also requires that this
        // fragment is hosted by N_SubActivity.
        com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.AppData.counter = 1;
        this.imageView = (ImageView) view.findViewById(R.id.imageView);
        this.pathText = (TextView) view.findViewById(R.id.pathimage);
        this.pathText.setText("Image Saved at : " + imagePath.toString());


        return view;
    }

    @SuppressLint({"WrongConstant"})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                close();
                return;
            case R.id.btnDone:
                Intent intent=new Intent(i(),N_MainActivity.class);
                // CLEAR_TOP reuses an N_MainActivity already in the task and closes the activities
                // above it, so a second home screen is not stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i().startActivity(intent);
                return;
            case R.id.share:
                // The plain share is the only one that passes null instead of the image view.
                this.imageLoader.shareImage(i(), this.imagePath, null);
                return;
            case R.id.shareFacebook:
                this.imageLoader.shareToFacebook(i(), this.imagePath, this.imageView);
                return;
            case R.id.shareInsta:
                this.imageLoader.shareToInstagram(i(), this.imagePath, this.imageView);
                return;
            case R.id.shareMail:
                this.imageLoader.shareByMail(i(), this.imagePath, this.imageView);
                return;
            case R.id.shareTwitter:
                this.imageLoader.shareToTwitter(i(), this.imagePath, this.imageView);
                return;
            case R.id.shareallo:
                this.imageLoader.shareToAllo(i(), this.imagePath, this.imageView);
                return;
            case R.id.sharemessanger:
                this.imageLoader.shareToMessenger(i(), this.imagePath, this.imageView);
                return;
            case R.id.sharewhatsapp:
                this.imageLoader.shareToWhatsApp(i(), this.imagePath, this.imageView);
                return;
            default:
                return;
        }
    }


    public void close() {
        i().y();
        i().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }




}
