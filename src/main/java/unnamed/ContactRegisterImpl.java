/*
 * Handles a contact between a circle fixture and a polygon fixture by passing both shapes and
 * transforms to the shared collider from contactRegisterHolder.
 */
package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Transform;

public class ContactRegisterImpl extends ContactRegister {
	
	
	public ContactRegisterImpl(PhysicsWorld world) {
		super(world);
	}

	@Override
	public void collide(Manifold manifold, Transform xfA, Transform xfB) {
		// circleFixture and polygonFixture must be non-null here. The casts throw
		// ClassCastException if their shapes are not a CircleShape and a PolygonShape.
		contactRegisterHolder.getInstance().collide(manifold, (CircleShape) circleFixture.getShape(), xfA,(PolygonShape) polygonFixture.getShape(), xfB);
	}

	@Override
	public void initFixtures(TypeInfo _circleFixture, int index1, TypeInfo _polygonFixture, int index2) {
		super.initFixtures(_circleFixture, index1, _polygonFixture, index2);
	}
}
