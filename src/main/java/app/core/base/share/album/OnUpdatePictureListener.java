package app.core.base.share.album;

import android.view.View;

/**
 * Told by GoodsPhotoAlbumAdapter when a picture is selected, unselected or clicked. select and
 * unselect return whether the change was accepted.
 */
public interface OnUpdatePictureListener {

    boolean selectPicture(AlbumPicture picture);

    boolean unselectPicture(AlbumPicture picture);

    void onPictureClick(int position, AlbumPicture picture, View view);
}
