package abtest.debug;

/**
 * AB测试配置项
 */
public class ABTestSettings {

}
