/*
 * Message holding a node number and a type number. getText joins them with no separator, so Msg(3,
 * 1) gives "Node = 3Type = 1".
 */
package caldetix;

import daj.Message;

class Msg extends Message {

    int val;
    int typeNode;

    public Msg(int i, int typeN) {
        typeNode = typeN;
        val = i;
    }

    public int value() {
        return val;
    }

    public int valuetype() {
        return typeNode;
    }

    public String getText() {
        return new StringBuffer().append("Node = ").append(String.valueOf(val))
                .append("Type = ").append(String.valueOf(typeNode)).toString();
    }

}
