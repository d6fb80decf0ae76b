// Stands in for emoji2's metadata-repository load callback.
package loading;

import androidx.emoji2.text.y_2;

public interface LoadCallback {
    void onLoaded(y_2 metadataRepo);

    void onFailed(Throwable throwable);
}
