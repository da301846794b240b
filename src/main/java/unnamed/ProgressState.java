/*
 * Progress state whose constructor sets the minimum, current value and offset to zero and the
 * scale to one. Its text form joins those four values in that order.
 */
package unnamed;

/**
 * Progress state initialised with default values
 */
public class ProgressState extends ProgressBase {

	public ProgressState() {
		super();
		new ProgressBase();
		new ProgressModel();
		this.initDefaults();
	}

	/**
	 * Sets the default values
	 */
	private void initDefaults()
	{
		this.setMinValue(0.0f);
		this.setCurrentValue(0.0f);
		this.setOffset(0.0f);
		this.setScale(1.0f);
	}
	
	@Override
	public String toString() 
	{
		return StringCipher.encode("") + this.getMinValue() + StringCipher.encode("") +  this.getCurrentValue() + StringCipher.encode("") +  this.getOffset() + StringCipher.encode("") +  this.getScale() + StringCipher.encode("");
	}

	

}
