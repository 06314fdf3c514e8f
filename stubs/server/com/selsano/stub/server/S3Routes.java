// Stand-in for Amazon S3: the objects the app's AmazonS3Client puts and gets (photo
// updates, pictures; the server's own signature PNGs), kept in memory per organization in the
// bucket "{orgKey}-media" that the login hands out. Reached path-style at
// http://127.0.0.1:{port}/s3/{bucket}/{key}; a request must be signed with the login's access key.
package com.selsano.stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;
import java.util.List;

import javax.imageio.ImageIO;

final class S3Routes {

    /** The static keys the login's awsConfiguration hands out. */
    static final String ACCESS_KEY = "stub-access-key";
    static final String SECRET_KEY = "stub-secret-key";

    private S3Routes() {
    }

    /** PUT stores an object, GET returns it; the key is every path part after the bucket. HEAD of the bucket gives its region. */
    static Reply handle(Call c, String method, List<String> parts) {
        String authorization = c.header("Authorization");
        if (authorization == null || !authorization.contains(ACCESS_KEY)) {
            return error(403, "InvalidAccessKeyId", "The request is not signed with the access key of a login");
        }
        Store.Org org = parts.isEmpty() ? null : c.store.organizations.stream()
                .filter(o -> o.bucket().equals(parts.get(0))).findFirst().orElse(null);
        if (org == null) return error(404, "NoSuchBucket", "The specified bucket does not exist");
        if (parts.size() < 2) {
            // HEAD bucket: the S3 client asks each bucket's region before it signs
            if (method.equals("HEAD")) return Reply.bytes(200, "application/xml", new byte[0]).header("x-amz-bucket-region", "us-east-1");
            return error(400, "InvalidRequest", "An object key is needed");
        }
        String key = String.join("/", parts.subList(1, parts.size()));
        switch (method) {
            case "PUT" -> {
                String type = c.header("Content-Type");
                Store.MediaObject object = put(org, key, type == null ? "application/octet-stream" : type, content(c));
                return Reply.bytes(200, "application/xml", new byte[0]).header("ETag", "\"" + object.etag + "\"");
            }
            case "GET" -> {
                Store.MediaObject object = org.media.get(key);
                if (object == null) return error(404, "NoSuchKey", "The specified key does not exist");
                return Reply.bytes(200, object.contentType, object.bytes)
                        .header("ETag", "\"" + object.etag + "\"")
                        .header("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(object.lastModified.atOffset(ZoneOffset.UTC)));
            }
            default -> {
                return error(405, "MethodNotAllowed", method + " is not supported here");
            }
        }
    }

    static Store.MediaObject put(Store.Org org, String key, String contentType, byte[] bytes) {
        Store.MediaObject object = new Store.MediaObject();
        object.bytes = bytes;
        object.contentType = contentType;
        object.etag = md5(bytes);
        object.lastModified = Instant.now();
        org.media.put(key, object);
        return object;
    }

    /** A placeholder picture the seed puts in a bucket: a PNG of one colour ("#rrggbb"). */
    static byte[] png(String color, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The object's bytes; a streamed SigV4 upload (aws-chunked) is taken out of its chunks. */
    private static byte[] content(Call c) {
        String sha = c.header("x-amz-content-sha256");
        String encoding = c.header("Content-Encoding");
        boolean chunked = (sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"));
        if (!chunked) return c.bytes();
        byte[] body = c.bytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = at;
            while (lineEnd + 1 < body.length && !(body[lineEnd] == '\r' && body[lineEnd + 1] == '\n')) lineEnd++;
            String header = new String(body, at, lineEnd - at, StandardCharsets.ISO_8859_1);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static Reply error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>stub</RequestId><HostId>stub</HostId></Error>";
        return Reply.bytes(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
