package app.service.api;

@Deprecated
public interface NumberConverter {
    int toPixels(float size);
}
