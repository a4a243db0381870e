/*
 * Turns an image file into a Drawable: loadDrawable compares the first three bytes with the GIF
 * signature. A GIF is decoded into a Movie wrapped in GifDrawable. Any other file becomes an
 * RGB_565 bitmap, either full size or downsampled to the view size from the request options when
 * compression is on. Movie decoding is serialized on one shared lock, and exceptions from reading
 * or decoding are caught and give a null result.
 */
package com.nornelix.ad.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nornelix.glittle.request.BaseRequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public abstract class ImageDecoder {
    /**
     * The signature bytes a GIF file begins with, compared against the first three bytes read from
     * the file.
     */
    public static final byte[] gifHeader = new byte[]{71, 73, 70};

    /**
     * One lock shared by all callers, so only one Movie.decodeFile runs at a time across threads.
     */
    public static final Object movieLock = new Object();

    public static Drawable loadDrawable(File file, BaseRequestOptions baseRequestOptions) {
        Drawable resultDrawable = null;
        try {
            // A missing or empty file skips all decoding and returns null.
            if (file != null && file.exists() && file.length() > 0) {
                boolean isGif = false;

                {
                    // check if it is a gif file
                    FileInputStream is = null;

                    try {
                        is = new FileInputStream(file);
                        // Read the first three bytes of the file.
                        byte[] bytes = new byte[3];
                        for (int i = 0; i < 3; i++) {
                            // read returns -1 at the end of the stream, which stays -1 as a byte,
                            // so a file shorter than three bytes fails the match instead of
                            // throwing.
                            bytes[i] = (byte) is.read();
                        }
                        isGif = Arrays.equals(gifHeader, bytes);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null)
                            try {
                                is.close();
                            } catch (Exception e) {
                            }
                    }
                }

                if (isGif) {
                    Movie movie = null;
                    synchronized (movieLock) {
                        // Checked again under the lock; if the file is gone or empty by now, movie
                        // stays null and null is returned.
                        if (file.exists() && file.length() > 0) {
                            try {
                                movie = Movie.decodeFile(file.getAbsolutePath());
                                if (movie == null) {
                                    throw new IOException("decode image error");
                                }
                            } catch (IOException e) {
                                // A null Movie becomes an IOException that is rethrown past the
                                // catch-all to the outer handler, giving null; any other throwable
                                // from decoding is swallowed and leaves movie null.
                                throw e;
                            } catch (Throwable e) {
                            }
                        }
                    }
                    if (movie != null) {
                        file.length();

                        resultDrawable = new GifDrawable(movie);
                    }
                } else {
                    Bitmap bitmap = null;
                    // Without compression the whole image is decoded in RGB_565, two bytes per
                    // pixel instead of four with ARGB_8888.
                    if (!baseRequestOptions.isCompress()) {
                        if (file.exists()) {
                            try {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        bitmap = decodeSampledBitmap(file.getPath(), baseRequestOptions.getViewWidth(), baseRequestOptions.getViewHeight());
                    }
                    if (bitmap != null) {
                        Context context = AppContextHolder.appContext;

                        // Without an application context the bitmap is wrapped with no Resources,
                        // so the display density is not applied to it.
                        if (context == null) {
                            resultDrawable = new BitmapDrawable(bitmap);
                        } else {
                            Resources res = context.getResources();

                            resultDrawable = new BitmapDrawable(res, bitmap);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultDrawable;
    }

    public static Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(path))
            return null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // This first pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            int height = options.outHeight;
            int width = options.outWidth;

            int inSampleSize = 1;

            int sampleSizeX = 1;
            int sampleSizeY = 1;

            try {
                // A zero max width or height throws ArithmeticException, which is caught below and
                // leaves the sample size at 1.
                sampleSizeX = width / maxWidth;
                sampleSizeY = height / maxHeight;

                // The smaller ratio is taken so neither side drops below its target: a 2000x1000
                // image for a 500x400 view gives 4 and 2, so it is decoded at 2, about 1000x500.
                inSampleSize = sampleSizeX < sampleSizeY ? sampleSizeX : sampleSizeY;

                // An image smaller than the view gives 0, and an unreadable file leaves the bounds
                // at -1, which also gives 0; both fall back to full size.
                if (inSampleSize <= 0)
                    inSampleSize = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }

            options.inSampleSize = inSampleSize;

            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }
}
