package abtest.debug;

/**
 * AB测试日志集中处理
 */
public class ABTestLogger {

}
