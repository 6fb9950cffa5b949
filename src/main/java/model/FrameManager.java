/*
 * Parses the grid layouts for one photo count into FrameItem objects with their EditState cells,
 * all placed in a single Group. It also keeps a context so that getFontList can list the font
 * assets later; loadFrames must therefore run before getFontList. getInstance hands out one shared
 * instance.
 */
package model;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads the collage grids from assets/frames.txt and lists the fonts in assets/font.
 */
public class FrameManager {

    private static FrameManager instance;
    private Context context;

    public static class Group {
        public ArrayList<FrameItem> frames = new ArrayList<>();
    }

    public static class Frames {
        public ArrayList<Group> groups = new ArrayList<>();
    }

    public static synchronized FrameManager getInstance() {
        if (instance == null) {
            instance = new FrameManager();
        }
        return instance;
    }

    /**
     * Each line of frames.txt is "photos id width height" then the cells "x,y,w,h[,o]" split by
     * ';', where o marks an overlay cell. Only lines for the given photo count are kept.
     */
    public Frames loadFrames(Context context, int photoCount) {
        // The application context is kept instead of the caller's, so the shared instance does not
        // hold on to a screen.
        this.context = context.getApplicationContext();
        Frames result = new Frames();
        Group group = new Group();
        result.groups.add(group);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("frames.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                // The length and "#" tests run before parseInt, so blank, short and comment lines
                // are skipped without being parsed.
                if (parts.length < 5 || line.startsWith("#") || Integer.parseInt(parts[0]) != photoCount) {
                    continue;
                }
                FrameItem frame = new FrameItem(Integer.parseInt(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3]));
                // Example: "2 7 3 2 0,0,1,2;1,0,2,2,o" gives id 7, a 3 x 2 grid and two cells, the
                // second an overlay; cells cannot hold spaces, since only parts[4] is read.
                for (String cell : parts[4].split(";")) {
                    String[] v = cell.split(",");
                    frame.items.add(new EditState(Float.parseFloat(v[0]), Float.parseFloat(v[1]),
                            Float.parseFloat(v[2]), Float.parseFloat(v[3]), v.length > 4 && v[4].equals("o"), null));
                }
                group.frames.add(frame);
            }
        } catch (IOException e) {
            // A missing or unreadable file yields the single empty group, or the frames read
            // before the error.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The asset paths of the fonts, read through the context of the last loadFrames call.
     */
    public ArrayList<String> getFontList() {
        ArrayList<String> fonts = new ArrayList<>();
        try {
            for (String name : context.getAssets().list("font")) {
                fonts.add("font/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fonts;
    }
}
