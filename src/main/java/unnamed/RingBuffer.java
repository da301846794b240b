package unnamed;

public class RingBuffer<T> {
  private T[] buffer;
  private int head, tail, capacity;

  // When the end is reached, unread items are moved to the front; if still full, the item is dropped
  public void add(T data) {
    if (tail >= capacity) {
        System.arraycopy(buffer, head, buffer, 0, tail - head);
        tail -= head;
        head = 0;
        if (tail >= capacity)
            return;
    }
    buffer[tail++] = data;
  }

  public boolean isEmpty() {
    return head >= tail;
  }

  public T read() {
    return buffer[head++];
  }

  public T peek() {
    return buffer[head];
  }

  public void setBuffer(T[] buf) {
    buffer   = buf;
    head     = 0;
    tail     = 0;
    capacity = buf.length;
  }
}
