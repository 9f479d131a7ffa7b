/*
 * Part of the host stand-in (Host.java): Android's image decoder reading an image file opened by
 * its descriptor (ImageDecoder.nCreate(FileDescriptor, long, boolean, Source), Android 12 on: an
 * ImageView shown a file:// or content:// address decodes it so). Robolectric's legacy decoder
 * has this entry only up to Android 11; this shadow reads the file from its descriptor and hands its
 * bytes to the decoder of an image in memory that Robolectric has. A test that needs it names it in
 * @Config(shadows = ImageFileDecoder.class).
 */
package host;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

@Implements(ImageDecoder.class)
public class ImageFileDecoder extends ShadowImageDecoder {

    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source)
            throws IOException {
        byte[] image = new FileInputStream(fd).readAllBytes();
        return nCreate(image, 0, image.length, preferAnimation, source);
    }
}
