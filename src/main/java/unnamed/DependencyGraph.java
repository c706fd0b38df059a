/*
 * Stores a directed graph as a map from each node to a list of the nodes it points to, and orders
 * the nodes by depth-first search. Nodes must be added before any edge that uses them. A node with
 * no outgoing edges maps to null and takes a list from the pool only on its first edge.
 * topologicalSort reuses one result list and one visited set, so each call overwrites the list
 * returned by the previous call, and clear returns every edge list to the pool.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class DependencyGraph<T> {
    // Holds emptied edge lists for reuse. Once it holds 10 lists, any further released list is not
    // kept.
    public final Pools.Pool<ArrayList<T>> nodePool = new Pools.SimplePool<>(10);
    public final SimpleArrayMap<T, ArrayList<T>> adjacencyMap = new SimpleArrayMap<>();
    public final ArrayList<T> sortedResult = new ArrayList<>();
    public final HashSet<T> visitedSet = new HashSet<>();

    public void addEdge(@NonNull T source, @NonNull T target) {
        // Both endpoints must already be nodes. Adding an edge never creates a node implicitly.
        if (!this.adjacencyMap.containsKey(source) || !this.adjacencyMap.containsKey(target)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }
        ArrayList<T> adjacents = this.adjacencyMap.get(source);
        if (adjacents == null) {
            adjacents = obtainList();
            this.adjacencyMap.put(source, adjacents);
        }
        adjacents.add(target);
    }

    public void addNode(@NonNull T node) {
        if (!this.adjacencyMap.containsKey(node)) {
            this.adjacencyMap.put(node, null);
        }
    }

    public void clear() {
        int size = this.adjacencyMap.size();
        for (int i = 0; i < size; i++) {
            ArrayList<T> adjacency = this.adjacencyMap.valueAt(i);
            if (adjacency != null) {
                recycleList(adjacency);
            }
        }
        this.adjacencyMap.clear();
    }

    public boolean containsNode(@NonNull T node) {
        return this.adjacencyMap.containsKey(node);
    }

    // Adds a node to sortedList only after everything it points to, so each node ends up after all
    // of its targets.
    public final void visit(T node, ArrayList<T> sortedList, HashSet<T> visited) {
        if (sortedList.contains(node)) {
            return;
        }
        // visited holds only the nodes on the current search path. For A->B->A, visit(A) marks A,
        // then visit(B) reaches A again while A is still marked, and this throws.
        if (visited.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visited.add(node);
        ArrayList<T> edges = this.adjacencyMap.get(node);
        if (edges != null) {
            int size = edges.size();
            for (int i = 0; i < size; i++) {
                visit(edges.get(i), sortedList, visited);
            }
        }
        // Unmarking lets another path reach this node without a false cycle report. The sortedList
        // check above then skips it.
        visited.remove(node);
        sortedList.add(node);
    }

    @NonNull
    public final ArrayList<T> obtainList() {
        ArrayList<T> list = this.nodePool.acquire();
        return list != null ? list : new ArrayList<>();
    }

    @Nullable
    public List getAdjacent(@NonNull T node) {
        return this.adjacencyMap.get(node);
    }

    // Returns null, not an empty list, when no node points to the given node. Scans every edge
    // list, so the cost grows with the total number of edges.
    @Nullable
    public List<T> getIncomingNodes(@NonNull T node) {
        ArrayList<T> incomingEdges = null;
        int size = this.adjacencyMap.size();
        for (int i = 0; i < size; i++) {
            ArrayList<T> edges = this.adjacencyMap.valueAt(i);
            if (edges != null && edges.contains(node)) {
                if (incomingEdges == null) {
                    incomingEdges = new ArrayList<>();
                }
                incomingEdges.add(this.adjacencyMap.keyAt(i));
            }
        }
        return incomingEdges;
    }

    // Nodes are ordered by map index, so with edges A->B and B->C the result is [C, B, A]. Nodes
    // with no edges in either direction still appear once.
    @NonNull
    public ArrayList<T> topologicalSort() {
        this.sortedResult.clear();
        this.visitedSet.clear();
        int size = this.adjacencyMap.size();
        for (int i = 0; i < size; i++) {
            T node = this.adjacencyMap.keyAt(i);
            visit(node, this.sortedResult, this.visitedSet);
        }
        return this.sortedResult;
    }

    // Runs the same scan as getIncomingNodes but stops at the first list that contains the node.
    public boolean hasPredecessor(@NonNull T node) {
        int size = this.adjacencyMap.size();
        for (int i = 0; i < size; i++) {
            ArrayList<T> edges = this.adjacencyMap.valueAt(i);
            if (edges != null && edges.contains(node)) {
                return true;
            }
        }
        return false;
    }

    public final void recycleList(@NonNull ArrayList<T> list) {
        // Clears the list before pooling so that obtainList always hands out an empty list.
        list.clear();
        this.nodePool.release(list);
    }
}
