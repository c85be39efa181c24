/*
 * Unchecked Error subclass that only carries a detail message.
 */
package cn.evvidor.core.common.services;

public class AndroidManifestError extends Error {
  private static final long serialVersionUID = 5973071905360276648L;
  public AndroidManifestError(String detailMessage) {
    super(detailMessage);
  }
}
