/*
 * Callbacks for a media click with its position, a take-photo action and selection changes.
 */
package unnamed;

import java.util.List;

public interface PhotoSelectListener<T> {

    void onPictureClick(T media, int position);

    void onTakePhoto();

    void onChange(List<T> selectImages);
}
