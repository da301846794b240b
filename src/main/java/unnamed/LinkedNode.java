/*
 * Mutable link holding a PhysicsBody2 and a ContactRegister, with parent and next references, all
 * initially null.
 */
package unnamed;

public class LinkedNode {
    public PhysicsBody2 payload = null;

    public ContactRegister info = null;

    public LinkedNode parent = null;

    public LinkedNode next = null;
}
