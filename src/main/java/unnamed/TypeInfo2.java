/*
 * Type description extending AdCallback2: optional classifier, non-null argument list of
 * AdCallback2, qualified and debug names, and a nullability flag.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypeInfo2 extends AdCallback2 {

    @Nullable
    TypeClassifier getClassifier();

    @NotNull
    List<AdCallback2> getArguments();

    @NotNull
    String getFqName();

    @NotNull
    String getDebugName();

    boolean isMarkedNullable();
}
