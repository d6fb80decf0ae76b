// Stands in for emoji2's font buffer helpers: mapFile() maps the font file behind a uri,
// readMetadata() hands the mapped buffer on as the metadata.
package buffers;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class FontBuffers {
    public static MappedByteBuffer mapFile(Context context, Uri uri) throws IOException {
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream stream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = stream.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        }
    }

    public static Object readMetadata(MappedByteBuffer buffer) {
        return buffer;
    }
}
