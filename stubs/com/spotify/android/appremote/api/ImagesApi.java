// Stand-in for com.spotify.android.appremote.api.ImagesApi of the Spotify App Remote SDK: cover images by ImageUri.
package com.spotify.android.appremote.api;

import android.graphics.Bitmap;

import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.types.ImageUri;

public interface ImagesApi {
    CallResult<Bitmap> getImage(ImageUri imageUri);
}
