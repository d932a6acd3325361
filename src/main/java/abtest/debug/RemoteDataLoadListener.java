package abtest.debug;

/**
 * AB测试远程数据加载回调接口
 */
public interface RemoteDataLoadListener {

}
