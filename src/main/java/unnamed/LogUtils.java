/*
 * A static logging facade: each entry point formats its text and passes it to dispatch, which
 * sends it to an optional LogPrinter and, if console printing is on, to standard output. Nothing
 * is sent until setPrintLog(true) is called. The level switch, printer and console flag are static
 * and shared by every caller. formatMessage applies String.format when parameters are given,
 * formatThrowable joins that with an exception's text, and logXml indents XML before sending it.
 * Formatting errors become the logged text instead of being thrown.
 */
package unnamed;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 日志工具类
 *
 * 使用方法：
 * // 初始化日志工具
 *
 * LogUtils.setPrintLog(true);
 *
 * LogUtils.info("test");
 */

@SuppressWarnings("unused")
public final class LogUtils {

    /**
     * Level codes passed on to LogPrinter.print; dispatch itself does no filtering by level.
     */
    public static final int LEVEL_VERBOSE = 0;

    public static final int LEVEL_ERROR = 2;

    private static final String TAG = "ds3";

    public static final int LEVEL_INFO = 1;

    /**
     * 日志打印接口
     */
    public interface LogPrinter {
        void print(int logType, String tag, String message);
    }

    /**
     * Checked by every public logging path before any formatting, so with logging off no
     * String.format or XML transform runs.
     */
    private static boolean printLog;

    /**
     * Independent of the printer; with neither set, dispatch outputs nothing even when printLog is
     * true.
     */
    private static boolean consolePrint;

    /**
     * Single shared sink that receives the level, tag and message of every dispatched entry.
     */
    private static LogPrinter printer;

    /**
     * 记录xml数据
     */
    public static void logXml(final String tag, final String xml) {
        if (printLog) {
            if (isEmpty(xml)) {
                dispatch(LEVEL_ERROR, tag, "Empty/Null xml content");
            } else {
                try {
                    final Source xmlInput = new StreamSource(new StringReader(xml));
                    final StreamResult xmlOutput = new StreamResult(new StringWriter());
                    final TransformerFactory factory = TransformerFactory.newInstance();
                    try {
                        // 禁止访问外部DTD和样式表
                        factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
                        factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
                    } catch (IllegalArgumentException ignored) {
                        // 当前实现不支持这些属性时忽略
                    }
                    // A transformer created without a stylesheet copies the input unchanged in
                    // structure, so the XML is reparsed and written back with indentation.
                    final Transformer transformer = factory.newTransformer();
                    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                    // 缩进宽度（Xalan的扩展属性）
                    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                    transformer.transform(xmlInput, xmlOutput);
                    // replaceFirst adds a newline after the first '>', which ends the XML
                    // declaration when one is written: '<?xml ...?><a>' becomes '<?xml
                    // ...?>\n<a>'.
                    dispatch(LEVEL_INFO
                            , tag
                            , xmlOutput.getWriter().toString().replaceFirst(">", ">\n"));

                } catch (final Exception ex) {
                    // The wrapped cause's text is preferred over the outer exception's, and the
                    // raw xml is appended so the input that failed is logged too.
                    String msg;
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                        msg = cause.toString();
                    } else {
                        try {
                            msg = ex.toString();
                        } catch (Exception e) {
                            msg = e.toString();
                        }
                    }

                    dispatch(LEVEL_ERROR
                            , tag
                            ,  msg + "\n" + xml);

                }
            }
        }
    }

    /**
     * 格式化异常信息
     *
     * @param error  异常
     * @param prefix 额外说明
     */
    private static String formatThrowable(
            final Throwable error,
            final String prefix,
            final Object... params) {

        // With both an error and a prefix the result is 'formatted prefix : error'. For example,
        // prefix 'load %s', param 'a.txt' and an IOException give 'load a.txt :
        // java.io.IOException...'. With no prefix only the error text is used; with no error the
        // prefix is formatted alone.
        String message;
        try {

            if (error != null) {

                if (prefix != null) {

                    message = formatMessage(prefix, params)
                            + " : "
                            + error.toString();

                } else {
                    message = error.toString();
                }
            } else {
                message = formatMessage(prefix, params);
            }

        } catch (Exception ex) {

            message = ex.toString();
        }

        return message;
    }

    ///////////////////////////////////////
    // 外部接口
    ///////////////////////////////////////

    /**
     * 记录error日志
     */
    public static void logError(final Throwable error) {
        logThrowable(TAG, error);
    }


    /**
     * 设置是否打印日志
     */
    public static void setPrintLog(final boolean judgePrintLog) {
        printLog = judgePrintLog;
    }


    public static boolean isPrintLog() {
        return printLog;
    }


    /**
     * 记录Info日志
     */
    public static void logInfoWithTag(
            final String tag,
            final String message,
            final Object... params) {

        if (printLog) {
            dispatch(LEVEL_INFO
                    , tag
                    , formatMessage(message, params));

        }
    }

    /**
     * 记录Error日志
     */
    public static void logErrorWithTag(
            final String tag,
            final String message,
            final Object... params) {

        if (printLog) {
            dispatch(LEVEL_ERROR
                    , tag
                    , formatMessage(message, params));

        }
    }

    /**
     * 记录Verbose日志
     */
    public static void logVerboseWithTag(
            final String tag
            , final String message
            , final Object... params) {

        if (printLog) {
            dispatch(LEVEL_VERBOSE
                    , tag
                    , formatMessage(message, params));

        }
    }

    /**
     * 记录Error日志
     */
    public static void logTagErrorWithThrowable(
            final String tag
            , final Throwable error
            , final String prefix
            , final Object... params) {

        if (printLog) {
            dispatch(LEVEL_ERROR
                    , tag
                    , formatThrowable(error, prefix, params));

        }
    }

    public static void logThrowable(final String tag, final Throwable error) {

        // No varargs are passed, so formatThrowable gets an empty array; a null error ends up
        // logged as 'message is null'.
        if (printLog) {
            dispatch(LEVEL_ERROR
                    , tag
                    , formatThrowable(error, null));
        }
    }

    public static void logErrorWithThrowable(
            final Throwable error,
            final String prefix,
            final Object... params) {

        logTagErrorWithThrowable(TAG, error, prefix, params);
    }


    /**
     * 使用默认TAG输出Info消息
     */
    public static void info(final String message, final Object... params) {

        logInfoWithTag(TAG, message, params);
    }

    /**
     * 使用默认TAG输出error消息
     */
    public static void error(final String message, final Object... params) {
        // With a null Throwable, formatThrowable uses only the formatted message, so this logs at
        // error level under the default tag.
        logErrorWithThrowable(null, message, params);
    }

    /**
     * 使用默认TAG输出verbose消息
     */
    public static void verbose(final String message, final Object... params) {
        logVerboseWithTag(TAG, message, params);
    }

    public static void xml(final String xml) {
        logXml(TAG, xml);
    }

    ///////////////////////////////////////
    // 日志输出
    ///////////////////////////////////////

    private static void dispatch(
            final int logType,
            final String tag,
            final String message) {

        // The printer gets the tag unchanged, even null or empty; only the console path drops the
        // ' : ' separator when the tag is empty.
        if (printer != null) {
            printer.print(logType, tag, message);
        }

        if (consolePrint) {

            if (isEmpty(tag)) {

                System.out.println(message);

            } else {
                System.out.println(tag + " : " + message);
            }

        }
    }

    ///////////////////////////////////////
    // 格式处理
    ///////////////////////////////////////

    private static String formatMessage(final String message, final Object... params) {

        // An empty params array leaves the message as is, so info("50%") logs '50%'; info("50%",
        // x) goes through String.format, and the exception text it produces is logged instead.
        String result = message;

        try {

            if (result != null) {
                if (params != null && params.length != 0) {
                    result = String.format(result, params);

                } else if (params == null) {
                    // Reached only when null is passed as the whole varargs array; the message is
                    // then replaced by this note.
                    result = "params is null";
                }

            } else {
                result = "message is null";
            }

        } catch (Exception ex) {

            result = ex.toString();
        }

        return result;
    }


    public static void setPrinter(final LogPrinter print) {
        // Replaces the one shared printer; null stops printer output.
        printer = print;
    }


    public static void setConsolePrint(final boolean judgeControlPrintLog) {
        consolePrint = judgeControlPrintLog;
    }

    ///////////////////////////////////////
    // 静态方法
    ///////////////////////////////////////

    private static boolean isEmpty(final String str) {

        // Treats null and "" alike; used for the XML input and the console tag.
        return str == null || str.length() == 0;
    }

    ///////////////////////////////////////
    // 私有构造
    ///////////////////////////////////////

    private LogUtils() {
    }

}
