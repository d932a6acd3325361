package app.core.base.share.proxy;

/**
 * The helper each ShareInfoProxy carries (ShareInfoProxy.helper).
 */
public class ShareProxyHelper {
}
