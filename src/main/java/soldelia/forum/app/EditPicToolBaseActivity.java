/*
 * Base for the photo-edit tool screens: a quit chain that finishes without a transition, helpers
 * that name and write captured images into the app's private directory, and small utilities for
 * dip conversion, extension stripping and a round thumb drawable. The dlgNotSaved overloads narrow
 * to the three-argument form, which calls quit(View), so a subclass can change exit behavior by
 * overriding quit alone. capNewPicFilename and saveBmToInternal both use getDir(""), so the drafts
 * deleted by one are the files written by the other.
 */
package soldelia.forum.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.util.TUtil;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.WildcardFileFilter;

import unnamed.CommonHelpers;
import unnamed.TextHelpers;

public class EditPicToolBaseActivity  extends AppFragmentActivity {

    public void dlgNotSaved() {
        dlgNotSaved(null, null);
    }

    public void dlgNotSaved(View handleButton) {
        dlgNotSaved(handleButton, null);
    }

    public void dlgNotSaved(View doneButton, View cancelButton) {
        // No dialog is shown; the done button is passed on and the screen quits.
        quit(doneButton);
    }

    public void quit() {
        quit(null);
    }

    public void quit(View view) {
        if (view == null) {
            // overridePendingTransition(0, 0) right after finish removes the closing animation.
            finish();
            overridePendingTransition(0, 0);
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    // for capture image output
    public String capNewPicFilename(String picPath) {
        // The one-argument form always deletes earlier drafts of the same photo.
        return capNewPicFilename(picPath, true);
    }

    /**
     * The output name is the stem, then "_", the timestamp and ".png", so "photo.jpg" gives
     * "photo_" plus yyyyMMddkkmmss plus ".png". With clearPreviousDraft, any files in the
     * directory saveBmToInternal writes to matching "photo_*.png" (case-insensitive) are deleted first.
     */
    public String capNewPicFilename(String picPath, boolean clearPreviousDraft) {
        File f = new File(picPath);
        String cleanFilename = stripExtension(f.getName());
        String outputFilename = TextHelpers.newBuilderConcat(cleanFilename, "_").append(capTimeStr()).toString();

        removeExistCache:
        if (clearPreviousDraft) {
            // The labeled break skips the cleanup when no private directory is returned.
            if (getDir("", Context.MODE_PRIVATE) == null)
                break removeExistCache;

            // Matching ignores case, so "PHOTO_x.PNG" is deleted as well as "photo_x.png".
            File[] dir = getDir("", Context.MODE_PRIVATE).listFiles(
                    (FilenameFilter) new WildcardFileFilter(new String[] {CommonHelpers.concat2(cleanFilename, "_*.png")}, IOCase.INSENSITIVE)
            );
            for (File file: dir)
                file.delete();
        }

        // The returned name is only a filename; saveBmToInternal resolves it against the private
        // directory.
        return CommonHelpers.concat2(outputFilename, ".png");
    }

    // for capture image output
    public String saveBmToInternal(Bitmap bm, String picPath) {
        try {
            // getDir creates the directory if needed; Android prefixes the name with "app_".
            File directory = getDir("", Context.MODE_PRIVATE);
            File mypath = new File(directory, picPath);
            FileOutputStream fos = new FileOutputStream(mypath);
            try {
                // Encodes as JPEG at full quality; the stream is closed in finally even if
                // compress throws.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }

            return mypath.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // strip the extension from a filename
    public String stripExtension(String cleanFilename) {
        // Handle null case specially.

        if (cleanFilename == null) return null;

        // Get position of last '.'.

        int pos = cleanFilename.lastIndexOf(".");

        // If there wasn't any '.' just return the string as is.

        if (pos == -1) return cleanFilename;

        // Otherwise return the string, up to the dot.

        return cleanFilename.substring(0, pos);
    }

    public float dipToPixels(Context c, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, c.getResources().getDisplayMetrics());
    }

    private String capTimeStr() {
        Date now = new Date();
        // "kk" is the hour from 1 to 24, so midnight hours are written as 24; Locale.US keeps the
        // digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddkkmmss", Locale.US);
        return sdf.format(now);
    }

    public GradientDrawable setThumbDrawable(Activity activity, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(TUtil.convertDipToPx(activity, 20F), TUtil.convertDipToPx(activity, 20F));
        // A 50 dip radius is more than half of the 20 dip size, so the corners meet and the thumb
        // draws as a circle with a 1 dip light gray ring.
        gradientDrawable.setCornerRadius(TUtil.convertDipToPx(activity, 50F));
        gradientDrawable.setStroke(TUtil.convertDipToPx(activity, 1F), activity.getResources().getColor(R.color.lightgray));
        gradientDrawable.setColor(color);

        return gradientDrawable;
    }
}
