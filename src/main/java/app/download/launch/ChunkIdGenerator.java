/*
 * Derives a chunk id as the MD5 hex of a fixed prefix, the url and the tag.
 */
package app.download.launch;

import androidx.annotation.Nullable;

import app.filetransfer.TransferObserver;

import im.common.ImHelper;

public class ChunkIdGenerator implements TransferObserver {
  @Override
  public String generate(String url, @Nullable String tag) {
    return ImHelper.md5Hex(String.format("ChunkThread-%s-%s", url, tag));
  }
}
