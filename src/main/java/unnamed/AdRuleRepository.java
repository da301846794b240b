/*
 * Lookup contract for rule descriptors: all rules for a ClassRef as a non-null collection, one
 * optional rule by RuleKey, and a match test for a ClassRef and a Name.
 */
package unnamed;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdRuleRepository {
    @NotNull
    Collection<ClassDescriptor2> findRules(@NotNull ClassRef classRef);

    @Nullable
    ClassDescriptor2 findRule(@NotNull RuleKey ruleKey);

    boolean matches(@NotNull ClassRef classRef, @NotNull Name name);
}
