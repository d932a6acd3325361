/*
 * Stand-in for the device's animated-GIF decoder behind android.graphics.Movie, which is native and
 * decodes nothing under Robolectric (decodeStream gives null). Robolectric puts it in place of Movie
 * (src/test/resources/robolectric.properties): the given GIF is read frame by frame with the JVM's
 * GIF reader, and the movie lasts as long as its frames' delays add up to, as a phone's Movie does.
 */
package standin.device;

import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

@Implements(Movie.class)
public class GifMovie {
    private int duration;

    /** Null when the stream is not a GIF, as on a phone. */
    @Implementation
    protected static Movie decodeStream(InputStream input) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(input));
        int total = 0;
        try {
            for (int i = 0; i < reader.getNumImages(true); i++) {
                // A frame's delay is in hundredths of a second (its graphic control extension)
                for (Node n = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0").getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n.getNodeName().equals("GraphicControlExtension")) {
                        total += Integer.parseInt(n.getAttributes().getNamedItem("delayTime").getNodeValue()) * 10;
                    }
                }
            }
        } catch (IOException | IllegalStateException e) {
            return null;
        } finally {
            reader.dispose();
        }
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
        Shadow.<GifMovie>extract(movie).duration = total;
        return movie;
    }

    @Implementation
    protected int duration() {
        return duration;
    }
}
