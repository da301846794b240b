package unnamed;

/**
 * 字节数据转换器接口
 * 定义输入输出均为字节数组的转换标准
 */
public interface ByteTransformer {

    /**
     * 核心转换方法
     * 接收原始字节数据并返回处理结果
     * 
     * @param inputData 需要处理的原始字节数据
     * @return 字节数据处理结果
     */
    byte[] transform(byte[] inputData);
}
