package app.core.base.share.album;

/**
 * A picture of the goods photo album (GoodsPhotoAlbumAdapter's items).
 */
public class AlbumPicture {
}
