package unnamed;

/**
 * Wraps a value and an index into one object
 */
public class ValueHolder3<T> {
	/** Index paired with the value */
	public int index;
	
	/** Value paired with the index */
	public T value;
	
	public ValueHolder3()
	{
		
	}
	
	public ValueHolder3(int index)
	{
		this(index, null);
	}
	
	public ValueHolder3(int index, T obj)
	{
		this.index = index;
		this.value = obj;
	}
	
	public T getValue()
	{
		return this.value;
	}
	
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	public void setValue(T value)
	{
		this.value = value;
	}
	
	public int getIndex()
	{
		return this.index;
	}
}
