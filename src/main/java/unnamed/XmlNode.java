package unnamed;

import java.util.Vector;

public class XmlNode {
	/**
	 * Shared by every node of every tree and never lowered.
	 */
	private static int maxDepth = 0;
	private String tag;
	private String text;
	private Vector children = new Vector();
	private XmlNode parent = null;
	private boolean hasChildren = false;
	public boolean root = false;
	private int depth = 0;

	public XmlNode () {
	}
	
//  This constructor is used to create a normal 
//	node with a link to its parent; the node is
//	also added to the parent's children
	public XmlNode (XmlNode parent) {
		// parent must not be null; children keep the order in which they were constructed.
		this.parent = parent;
		parent.addChild(this);
	}
//  Use this method to return specific child of 
//	this XmlNode
	public XmlNode getChild(int index) {
		// Returns null past the end; a negative index still reaches elementAt and throws.
		return (children != null) && (children.size() > index) ? (XmlNode) children.elementAt(index) : null;
	}
	
// 	Get the nodes tag name
	public String getTag() {
	    return tag;
	}
	
	public void addChild(XmlNode child) {
		hasChildren = true;
		// A new child's depth is one more than this node's.
		child.depth = this.depth + 1;
		if (child.depth > maxDepth) maxDepth = child.depth;
		this.children.addElement(child);
	}

// 	Set the nodes tag name
	public void setTag(String tag) {
		this.tag = tag;
	}
	
// 	Get the nodes text property; missing text becomes an empty string
	public String getText() {
		if (text == null) text = "";
		return text;
	}
// 	Set the nodes text property
	public void setText(String text) {
		this.text = text;
	}

// 	Return this nodes parent
	public XmlNode getParent() {
		return parent;
	}

	/**
	 * Every child needs a non-null tag or the comparison throws. When nothing matches, the result
	 * is an empty Vector.
	 */
	public Vector getChildrenByTag(String requiredTag) {
		Vector results = new Vector();
		for (int i=0;i<children.size();i++) {
			if (((XmlNode)children.elementAt(i)).getTag().equals(requiredTag)) {
				results.addElement(children.elementAt(i));
			}
		}
		return results;
	}
	
	/**
	 * Returns the first match in child order, or null.
	 */
	public XmlNode getChildByTag(String requiredTag) {
		for (int i=0;i<children.size();i++) {
			if (((XmlNode)children.elementAt(i)).getTag().equals(requiredTag)) {
				return (XmlNode)children.elementAt(i);
			}
		}
		return null;
	}
}
