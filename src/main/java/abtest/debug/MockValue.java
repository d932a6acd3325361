package abtest.debug;

/**
 * mock值修改后的数据bean
 */
public class MockValue {

}
