package caldetix;

import daj.GlobalAssertion;
import daj.Program;

class NumberOfMessages extends GlobalAssertion {
    /**
     * Kept in a field so getText can report the total from the last check.
     */
    int count;

    public String getText() {
        return new StringBuffer()
                .append("invalid count of messages: ")
                .append(String.valueOf(count)).toString();
    }

    /**
     * Passes at once until node 0 has sent. After that it counts the frames queued on each node's
     * first two outputs, plus one for each non-null msg, and holds only when the total is NOPROCS
     * + 3, that is 11.
     */
    public boolean assert_(Program[] prog) {
        if (!((Prog) prog[0]).sent)
            return true;
        count = 0;
        for (int i = 0; i < prog.length; i++) {
            Prog p = (Prog) prog[i];
            count += GlobalAssertion.getMessages(p.out(0)).length;
            count += GlobalAssertion.getMessages(p.out(1)).length;
            if (p.msg != null)
                count++;
        }
        return (count == Main.NOPROCS + 3);
    }
}
