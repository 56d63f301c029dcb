/*
 * Lets code queue tasks to run after a named semantic event has passed through this behaviour.
 * waitForSemanticEvent registers tasks under a message string. After the matching event, each task
 * is handed to the Swing event thread and that message's queue is dropped, so a task runs at most
 * once per registration. restore must run before any waiting, since it creates the map.
 */
package edu.lorviza.first.parser.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingUtilities;

import multivalent.Behavior;
import multivalent.ESISNode;
import multivalent.Layer;
import multivalent.SemanticEvent;

@SuppressWarnings("serial")
public class SemanticEventCatcher extends Behavior {
    // a String for simplicity, even though we really just want one runnable per semantic event I think
    private HashMap<String, ArrayList<Runnable>> waitingTaskMap;
    
    @Override
    public void restore(ESISNode n, Map<String, Object> attr, Layer layer) {
        super.restore(n, attr, layer);
        // Restoring replaces the map, which discards any tasks still waiting.
        waitingTaskMap = new HashMap<String, ArrayList<Runnable>>();
    }

    @Override
    public boolean semanticEventAfter(SemanticEvent se, String msg) {
        ArrayList<Runnable> taskList = waitingTaskMap.get(msg);
        if(taskList != null) {
            Iterator<Runnable> taskIterator = taskList.iterator();
            while(taskIterator.hasNext()) {
                Runnable currentTask = taskIterator.next();
                // Tasks run later on the Swing event dispatch thread, not inside the event
                // handling itself.
                SwingUtilities.invokeLater(currentTask);
                taskIterator.remove();
            }
            waitingTaskMap.remove(msg);
        }
        
        return super.semanticEventAfter(se, msg);
    }
    
    @Override
    public String toString() {
        return getName();
    }
    
    public void waitForSemanticEvent(String eventMessage, Runnable task) {
        ArrayList<Runnable> waitingTasks = waitingTaskMap.get(eventMessage);
        // The first task for a message creates its list, and later ones are appended in
        // registration order.
        if(waitingTasks == null) {
            waitingTasks = new ArrayList<Runnable>();
            waitingTaskMap.put(eventMessage, waitingTasks);
        }
        waitingTasks.add(task);
    }
}
