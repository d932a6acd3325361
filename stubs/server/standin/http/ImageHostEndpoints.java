/*
 * Stand-in backend: the image host (pic1.static.example) that the IM chats' image addresses name.
 * Under /media/ it serves the images uploaded to the object store (Tencent COS), by their path in
 * the bucket, which is the url an image upload hands on; a copy asked for at a width (w=) is the
 * image as uploaded.
 */
package standin.http;

import com.google.gson.JsonObject;

import standin.Store;

public final class ImageHostEndpoints implements Endpoints {
    @Override
    public void register(StandInHttp http, Store store) {
        JsonObject cos = store.table("media").getAsJsonObject("cos");
        String bucketHost = cos.get("bucket").getAsString() + ".cos." + cos.get("region").getAsString() + ".myqcloud.com";
        http.on("GET", "pic1.static.example", "/media/*", request -> {
            byte[] image = MediaEndpoints.OBJECTS.get(bucketHost + request.path.substring("/media".length()));
            return image == null ? Response.status(404, "no such image") : Response.bytes("image/jpeg", image);
        });
    }
}
