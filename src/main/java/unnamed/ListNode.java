/*
 * Doubly linked node carrying a PhysicsBody2 and a PhysicsJoint. Every field starts null.
 */
package unnamed;

public class ListNode {
  public PhysicsBody2  data = null;
  public PhysicsJoint meta = null;
  public ListNode   prev = null;
  public ListNode   next = null;
}
