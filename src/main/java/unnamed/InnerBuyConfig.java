/*
 * Combines FunctionBase and FunctionInnerBuy into one type, adding an encoded KEY constant.
 */
package unnamed;

import com.talratra.guang.base.services.function.FunctionInnerBuy;

public interface InnerBuyConfig extends FunctionBase, FunctionInnerBuy{
    String KEY = StringCipher.encode("");

}
