/*
 * Plain mutable record of one reflected method: owner class, name, modifiers, return type and
 * signature text.
 */
package unnamed;

public class MemberInfo {
	
	public Class<?> targetClass;
	public String methodName;
	public int modifiers;
	public Class<?> returnType;
	public String signature;
	
	public MemberInfo() {
		
	}
}
