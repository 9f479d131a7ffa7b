/*
 * Stand-in for the gallery app of this device (its picture picker), not that app: the host
 * installs it for a pick of an image (GET_CONTENT of image/*, what a chooser hands it). It holds one
 * picture, stubs/devices/photo.png (a plain placeholder) put in the device's Pictures folder, and
 * answers a pick with it at once: a content:// address of its provider, whose _data column gives
 * the picture's file, as the media store does.
 */
package devices;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import host.Host;

public class Gallery extends Activity {

    public static final String PACKAGE = "com.android.gallery3d";
    private static final String AUTHORITY = PACKAGE + ".provider";
    private static final Uri PICTURE = Uri.parse("content://" + AUTHORITY + "/picture/1");

    /** Installs the gallery on this device, with its picture. */
    public static void install() {
        Host.installApp(PACKAGE, Gallery.class);
        IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            pick.addDataType("image/*");
            Files.copy(Path.of("stubs/devices/photo.png"), file().toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IntentFilter.MalformedMimeTypeException | IOException e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(PACKAGE, Gallery.class.getName()), pick);
        Robolectric.setupContentProvider(Pictures.class, AUTHORITY);
    }

    /** The picture's file in the device's Pictures folder. */
    private static File file() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        return new File(pictures, "photo.png");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("[device] gallery: the user picks " + file().getName());
        setResult(RESULT_OK, new Intent().setData(PICTURE));
        finish();
    }

    /** The gallery's provider: its picture's row. */
    public static class Pictures extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(projection);
            if (PICTURE.equals(uri)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++)
                    row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? file().getAbsolutePath() : null;
                rows.addRow(row);
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
