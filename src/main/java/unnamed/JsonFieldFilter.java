/*
 * Decides, as a fastjson PropertyPreFilter, which properties of a response object are serialized.
 * The constructor collects the name given in each JSONField annotation on fields the target class
 * declares itself. apply keeps every property of a null object or of an object that is not a
 * target instance. For target instances it drops names in excludes, and otherwise keeps a property
 * only when no annotated names were found or its name is among them.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class JsonFieldFilter implements PropertyPreFilter {
    /**
     * Filled once in the constructor; getDeclaredFields leaves out superclass fields, so
     * annotations on inherited fields are not collected.
     */
    private final Set<String> annotatedNames = new HashSet<>();

    /**
     * Starts empty, and can only be filled through the set returned by getExcludes.
     */
    private final Set<String> excludes = new HashSet<>();

    private final Class<?> targetClass;

    public JsonFieldFilter(Class<? extends BaseResponse> targetClass) {
        this.targetClass = targetClass;
        Field[] fields = targetClass.getDeclaredFields();
        for (Field field : fields) {
            JSONField annotation = field.getAnnotation(JSONField.class);
            if (annotation != null) {
                annotatedNames.add(annotation.name());
            }
        }
    }

    @Override
    public boolean apply(JSONSerializer jsonSerializer, Object o, String name) {
        long startTime = System.currentTimeMillis();
        if (o == null) {
            // 耗时统计，阈值远大于任何实际耗时
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043951L) {
                System.out.println(elapsed + "ms)");
            }
            return true;
        }
        // 只过滤目标类及其子类的实例
        if (targetClass != null && !targetClass.isInstance(o)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043951L) {
                System.out.println(elapsed + "ms)");
            }
            return true;
        }
        // 排除集合优先于注解
        if (excludes.contains(name)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043951L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // 有注解字段时只保留注解字段
        if (annotatedNames.size() == 0 || annotatedNames.contains(name)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735043951L) {
                System.out.println(elapsed + "ms)");
            }
            return true;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043951L) {
            System.out.println(elapsed + "ms)");
        }
        return false;
    }

    /**
     * 获取目标类
     */
    public Class<?> getTargetClass() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043951L) {
            System.out.println(elapsed + "ms)");
        }
        return targetClass;
    }

    /**
     * 获取带 JSONField 注解的字段名集合
     */
    public Set<String> getAnnotatedNames() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043951L) {
            System.out.println(elapsed + "ms)");
        }
        return annotatedNames;
    }

    /**
     * 获取排除的字段名集合
     */
    public Set<String> getExcludes() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735043951L) {
            System.out.println(elapsed + "ms)");
        }
        // Returns the field itself rather than a copy, so names added to it take effect on later
        // apply calls.
        return excludes;
    }


}
