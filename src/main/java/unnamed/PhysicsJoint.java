/*
 * Base class for constraint joints that link two bodies in a jbox2d-style solver. Subclasses
 * supply velocity and position solving, anchors and reaction values, while this class holds the
 * shared wiring. create switches on the definition's jointType to build the matching subclass and
 * casts the definition to that subclass's definition type. Each joint keeps prev/next links for a
 * joint list and two ListNode edges, one per body, all of which start with null links. release
 * only calls onRelease, an empty hook that subclasses may override.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

public abstract class PhysicsJoint
{

    public abstract void initVelocity(SolverData data);

    public abstract void solveVelocity(SolverData data);

    /**
     * Returns the subclass's boolean verdict for this position pass; the base class gives it no
     * meaning of its own.
     */
    public abstract boolean solvePosition(SolverData data);

    public abstract void getAnchorA(Vec2 argOut);

    public abstract void getAnchorB(Vec2 argOut);

    /**
     * inv_dt is the inverse time step; the force is written into argOut instead of being returned,
     * which lets callers reuse a Vec2.
     */
    public abstract void getReactionForce(float inv_dt, Vec2 argOut);

    public abstract float getReactionTorque(float inv_dt);

    public PhysicsWorld world;

    /**
     * Neighbours in a doubly linked joint list; both start null, and getNext exposes only the
     * forward link.
     */
    public PhysicsJoint prevJoint;
    public PhysicsJoint nextJoint;

    public PhysicsBody2 bodyA;
    public PhysicsBody2 bodyB;
    /**
     * Copied from the definition and never changed afterwards; it is exposed read-only through
     * isCollideConnected.
     */
    private boolean collideConnected;

    /**
     * Starts false; this class never reads it, so its meaning comes from the code that sets it.
     */
    public boolean flagged;
    private final JointType jointType;

    /**
     * One connectivity node per body, created with null meta, data and links so that they point
     * nowhere until the joint is wired in.
     */
    public ListNode edgeA;
    public ListNode edgeB;

    public Object userData;

    public PhysicsJoint(PhysicsWorld world, JointRecord def) {

        this.world = world;
        this.jointType = def.jointType;

        // initialize instance variables for references
        prevJoint = null;
        nextJoint = null;

        bodyA = def.bodyA;
        bodyB = def.bodyB;

        // initialize instance variables for connectivity
        edgeA = new ListNode();
        edgeA.meta = null;
        edgeA.data = null;
        edgeA.prev = null;
        edgeA.next = null;
        edgeB = new ListNode();
        edgeB.meta = null;
        edgeB.data = null;
        edgeB.prev = null;
        edgeB.next = null;

        collideConnected = def.collideConnected;

        flagged = false;

        userData = def.userData;
    }

    public static PhysicsJoint create(PhysicsContext physicsContext, JointRecord def) {
        PhysicsJoint joint = null;
        // A joint type with no case leaves joint null, so create returns null. A definition whose
        // class does not match its jointType fails the cast with ClassCastException.
        switch (def.jointType) {
            case MOUSE: {
                joint = new MouseJoint(physicsContext.getWorld(), (MouseJointDef) def);
            }
            break;
            case DISTANCE: {
                joint = new DistanceJoint(physicsContext.getWorld(), (DistanceJointDef) def);
            }
            break;
            case PRISMATIC: {
                joint = new PrismaticJoint(physicsContext.getWorld(), (PrismaticJointDef) def);
            }
            break;
            case REVOLUTE: {
                joint = new RevoluteJoint(physicsContext.getWorld(), (RevoluteJointDef) def);
            }
            break;
            case WELD: {
                joint = new WeldJoint(physicsContext.getWorld(), (WeldJointDef) def);
            }
            break;
            case FRICTION: {
                joint = new FrictionJoint(physicsContext.getWorld(), (FrictionJointDef) def);
            }
            break;
            case WHEEL: {
                joint = new WheelJoint(physicsContext.getWorld(), (WheelJointDef) def);
            }
            break;
            case GEAR: {
                joint = new GearJoint(physicsContext.getWorld(), (GearJointDef) def);
            }
            break;
            case PULLEY: {
                joint = new PulleyJoint(physicsContext.getWorld(), (PulleyJointDef) def);
            }
            break;
            case CONSTANT_VOLUME: {
                // Unlike every other case, this joint receives the whole PhysicsContext rather
                // than only its world.
                joint = new ConstantVolumeJoint(physicsContext, (ConstantVolumeJointDef) def);
            }
            break;
            case ROPE: {
                joint = new RopeJoint(physicsContext.getWorld(), (RopeJointDef) def);
            }
            break;
            case MOTOR: {
                // The motor case casts the definition to MotorJoint2, not to a class named like
                // the other definitions.
                joint = new MotorJoint(physicsContext.getWorld(), (MotorJoint2) def);
            }
            break;
        }
        return joint;
    }

    public final PhysicsBody2 getBodyA() {
        return bodyA;
    }

    public final boolean isCollideConnected() {
        return collideConnected;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public JointType getType() {
        return jointType;
    }

    public PhysicsJoint getNext() {
        return nextJoint;
    }

    public final PhysicsBody2 getBodyB() {
        return bodyB;
    }

    public boolean areBodiesAwake() {
        // True only when both bodies report awake; a null body copied from the definition would
        // throw NullPointerException here.
        return bodyA.isAwake() && bodyB.isAwake();
    }

    /**
     * A static entry point that simply forwards to the instance's onRelease hook.
     */
    public static void release(PhysicsJoint physicsJoint) {
        physicsJoint.onRelease();
    }

    public void onRelease() {

    }
}
