// Stand-in for the S3 endpoint the app's AmazonS3Client reaches (s3.amazonaws.com): a request
// handler of the AWS SDK, listed in the SDK's class-path file
// com/amazonaws/services/s3/request.handler2s, that sends every S3 request of the app to the server
// stand-in on this machine instead, path-style: http://127.0.0.1:{stub.server.port}/s3/{bucket}/{key}.
package com.selsano.stub.server;

import com.amazonaws.Request;
import com.amazonaws.Response;
import com.amazonaws.handlers.RequestHandler2;

import java.net.URI;

public final class S3Endpoint extends RequestHandler2 {

    @Override
    public void beforeRequest(Request<?> request) {
        // virtual-hosted requests carry the bucket in the host ({bucket}.s3.amazonaws.com, or
        // {bucket}.s3-us-west-1.amazonaws.com for the SDK's region lookup), path-style ones in the path
        String host = request.getEndpoint().getHost();
        int s3 = host.lastIndexOf(".s3");
        String bucket = s3 < 0 ? "" : host.substring(0, s3) + "/";
        request.setEndpoint(URI.create("http://127.0.0.1:" + Integer.getInteger("stub.server.port", StubServer.DEFAULT_PORT)));
        if (request.getEncodedUriResourcePath() != null) {
            request.setEncodedResourcePath("s3/" + bucket + strip(request.getEncodedUriResourcePath()));
        } else {
            request.setResourcePath("s3/" + bucket + strip(request.getResourcePath()));
        }
    }

    @Override
    public void afterResponse(Request<?> request, Response<?> response) {
        // nothing to do
    }

    @Override
    public void afterError(Request<?> request, Response<?> response, Exception e) {
        // nothing to do
    }

    private static String strip(String path) {
        return path == null ? "" : path.startsWith("/") ? path.substring(1) : path;
    }
}
