/*
 * Copies an Option's elements in order into a new ObjectVector sized to match and keeps the Option
 * as payload, so the vector becomes the only list of elements.
 */
package unnamed;

public final class ResponseWrapper
{
    public Option payload;
    public ObjectVector items;
    
    public static ResponseWrapper wrap(Option response)
    {
        ResponseWrapper wrapper = new ResponseWrapper();
        wrapper.items = new ObjectVector(response.elements.length,(byte)0);
        
        for (int i = 0; i < response.elements.length; i++)
        {
            wrapper.items.addElement(response.elements[i]);
        }
        wrapper.payload = response;
        // Clears the array on the very Option passed in, so the caller's object loses its elements
        // too.
        wrapper.payload.elements = null;
        
        return wrapper;
    }
}
