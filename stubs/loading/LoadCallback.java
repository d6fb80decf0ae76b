// Stands in for emoji2's metadata-repository load callback.
package loading;

import androidx.emoji2.text.MetadataRepo;

public interface LoadCallback {
    void onLoaded(MetadataRepo metadataRepo);

    void onFailed(Throwable throwable);
}
