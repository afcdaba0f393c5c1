/*
 * Holds an array of type ids paired with a name; both fields are public and can be set directly or
 * through the two-argument constructor.
 */
package com.ct108.tcysdk.data.struct;

public class ExtConversationInfo {

	public int[] typeIds;
    
	public String extConversationName;

    public ExtConversationInfo()
    {
        
    }
    public ExtConversationInfo(int[] typeIds, String extConversationName) {

        this.typeIds = typeIds;
        
        this.extConversationName = extConversationName;

    }

}
