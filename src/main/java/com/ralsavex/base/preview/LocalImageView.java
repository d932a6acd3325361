/*
 * A LocalMediaView subtype that adds no members of its own.
 */
package com.ralsavex.base.preview;

public class LocalImageView extends LocalMediaView {
}
