package com.qualalia.allchat;

/**
 * Marker with no members; default retention keeps it out of runtime reflection.
 */
public @interface NonNull {
}
