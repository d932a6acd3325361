/*
 * Derives a task id as the MD5 hex of a fixed prefix and the url, ignoring the tag, so the id
 * depends on the url alone.
 */
package app.download.launch;

import androidx.annotation.Nullable;

import app.filetransfer.TransferObserver;

import im.common.ImHelper;

public class LaunchIdGenerator implements TransferObserver {

  @Override
  public String generate(String url, @Nullable String tag) {
    return ImHelper.md5Hex(String.format("LaunchThread-%s", url));
  }
}
