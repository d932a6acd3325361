package app.image.api;

// Interface marker.
public interface Marker2 {
}
