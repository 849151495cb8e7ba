/*
 * Rewrites an XML file of nested Period, AdaptationSet and Representation elements so that only
 * the representations named by a list of keys remain. The result goes to a new path, and the input
 * file is then deleted. Each key comes from one packed int that MediaUtils splits into period,
 * adaptation set and representation ids. process calls rewriteFile, which parses the input and
 * passes the DOM down through filterDocument, filterPeriod and filterAdaptationSet; each of these
 * removes children whose id no key names, and the pruned tree is then serialised. Any checked
 * failure, and a NumberFormatException from a non-numeric id, reaches the caller of process as an
 * IOException.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public final class PeriodEditor {
    /**
     * Every parse problem is logged and printed. Only fatal errors are rethrown, which stops the
     * parse; errors and warnings let it continue.
     */
    public ErrorHandler errorHandler = new ErrorHandler() {
        public void error(SAXParseException spe) throws SAXException {
            MediaUtils.logError("MEditor", "error");
            spe.printStackTrace();
        }

        public void fatalError(SAXParseException spe) throws SAXException {
            MediaUtils.logError("MEditor", "fatalError");
            spe.printStackTrace();
            throw spe;
        }

        public void warning(SAXParseException spe) throws SAXException {
            MediaUtils.logError("MEditor", "warning");
            spe.printStackTrace();
        }
    };
    public final RepKey[] keys;
    public final String outputPath;
    public final String inputPath;

    /**
     * Unpacks each int in input into a RepKey, in the same order, so keys has the same length as
     * input. An empty array gives no keys, so no Period id can match.
     */
    public PeriodEditor(String inPath, String outPath, int[] input) {
        inputPath = inPath;
        outputPath = outPath;
        keys = new RepKey[input.length];
        for (int i = 0; i < input.length; i++) {
            int p = input[i];
            int pr = MediaUtils.unpackFirst(p);
            int a = MediaUtils.unpackMiddle(p);
            int rep = MediaUtils.unpackLast(p);
            keys[i] = new RepKey(pr, a, rep);
        }
    }

    /**
     * Parses the stream into a DOM and prunes it in place, returning the same Document. A Period
     * is kept when some key has its id, and filterPeriod then prunes it further. Throws
     * IOException when there is no Period at all. Throws NumberFormatException when an id
     * attribute is not a decimal int.
     */
    public final Document filterDocument(InputStream webmIn, RepKey[] keep) throws ParserConfigurationException,
            IOException, SAXException, NumberFormatException {
        if (webmIn == null) {
            throw new NullPointerException();
        }
        MediaUtils.logInfo("MEditor", "keep " + Arrays.toString(keep));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Turning off both external-entity features stops the parser from loading entity
            // content from outside the document. If the parser rejects a setting, control lands in
            // the catch below and parsing still goes ahead.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // the parser does not support these features and resolves no external entities
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(errorHandler);
        Document doc = builder.parse(webmIn);
        // The top-level nodes are only logged. The filtering below finds Periods anywhere in the
        // tree by tag name.
        NodeList nodes = doc.getChildNodes();
        MediaUtils.logInfo("MEditor", nodes.getLength() + " nodes for doc " + doc.getNodeName());
        for (int i = 0; i < nodes.getLength(); ++i) {
            Node e = nodes.item(i);
            MediaUtils.logInfo("MEditor", i + ": " + e.getNodeName());
        }
        NodeList periods = doc.getElementsByTagName("Period");
        MediaUtils.logInfo("MEditor", periods.getLength() + " periods");
        if (periods.getLength() < 1) {
            throw new IOException("no Period");
        }
        // Only the period part of each key is collected here. Adaptation set and representation
        // ids are checked at the lower levels.
        HashSet<Integer> keepPeriods = new HashSet<>();
        for (RepKey key : keep) {
            keepPeriods.add(key.period);
        }
        for (int j = periods.getLength() - 1; j >= 0; --j) {
            Element p = (Element) periods.item(j);
            int pid = Integer.parseInt(p.getAttribute("id"));
            if (keepPeriods.contains(pid)) {
                filterPeriod(pid, p, keep);
            } else {
                MediaUtils.logInfo("MEditor", "deleting Period " + pid);
                p.getParentNode().removeChild(p);
            }
        }
        return doc;
    }

    /**
     * Runs rewriteFile and wraps each of its checked failures, plus NumberFormatException, in one
     * IOException that keeps the original as its cause.
     */
    public void process() throws IOException {
        try {
            rewriteFile();
        } catch (IOException | ParserConfigurationException | TransformerException | SAXException | NumberFormatException e) {
            throw new IOException(e);
        }
    }

    /**
     * Removes every Representation child whose (period, adapSet, id) triple matches no key, using
     * a linear scan of keep with RepKey.equals. Other child nodes, such as text between elements,
     * are left in place and only logged. An AdaptationSet with no child nodes at all raises
     * IOException. For example, if keep holds [1,2,5], a Representation with id 5 under period 1,
     * set 2 stays, and one with id 6 is removed.
     */
    public final void filterAdaptationSet(int period, int adapSet, Node adapSetXml, RepKey[] keep)
            throws IOException, NumberFormatException {
        NodeList reps = adapSetXml.getChildNodes();
        if (reps.getLength() < 1) {
            throw new IOException("empty AdaptationSet [" + period + ", " + adapSet + "]");
        }
        for (int i = reps.getLength() - 1; i >= 0; --i) {
            Node node = reps.item(i);
            String msg;
            if (node.getNodeName().equals("Representation")) {
                Element rep = (Element) node;
                int repId = Integer.parseInt(rep.getAttribute("id"));
                RepKey k = new RepKey(period, adapSet, repId);
                boolean found = false;
                for (RepKey key : keep) {
                    if (key.equals(k)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    MediaUtils.logInfo("MEditor", "deleting " + k.toString());
                    rep.getParentNode().removeChild(rep);
                    continue;
                }
                msg = "keeping " + k.toString();
            } else {
                msg = "skipping node " + node.getNodeName();
            }
            MediaUtils.logInfo("MEditor", msg);
        }
    }

    /**
     * Keeps an AdaptationSet when its id appears in any key, whatever that key's period, and
     * passes it to filterAdaptationSet, where the full triple is matched. Sets whose id matches no
     * key are removed. Child nodes not named AdaptationSet are logged as errors and left in place.
     */
    public final void filterPeriod(int period, Node pX, RepKey[] keep) throws IOException, NumberFormatException {
        NodeList adapts = pX.getChildNodes();
        if (adapts.getLength() < 1) {
            throw new IOException("empty Period " + period);
        }
        HashSet<Integer> keepAdapts = new HashSet<>();
        for (RepKey key : keep) {
            keepAdapts.add(key.adaptationSet);
        }
        for (int j = adapts.getLength() - 1; j >= 0; --j) {
            Node adapt = adapts.item(j);
            if (!adapt.getNodeName().equals("AdaptationSet")) {
                MediaUtils.logError("MEditor", "unexpected node " + adapt.getNodeName() + " found in period " + period);
                continue;
            }
            Element a = (Element) adapt;
            int aid = Integer.parseInt(a.getAttribute("id"));
            if (keepAdapts.contains(aid)) {
                filterAdaptationSet(period, aid, a, keep);
            } else {
                MediaUtils.logInfo("MEditor", "deleting Period " + period + " AdapSet " + aid);
                a.getParentNode().removeChild(a);
            }
        }
    }

    /**
     * The steps run in a fixed order. First, equal paths are refused, because the input is deleted
     * at the end and would take the output with it. Next, the input is parsed and filtered, and
     * its stream is closed even on failure. Then any old output is removed, the DOM is written
     * through a default Transformer, and only after that is the input deleted. A failure to delete
     * the input is only logged.
     */
    public final void rewriteFile() throws IOException, ParserConfigurationException, SAXException,
            TransformerException, NumberFormatException {
        if (inputPath.equals(outputPath)) {
            throw new IOException();
        }
        Document doc;
        InputStream webmIn = openInput();
        try {
            doc = filterDocument(webmIn, keys);
        } finally {
            webmIn.close();
        }
        File result = new File(outputPath);
        if (result.exists()) {
            if (!result.delete()) {
                throw new IOException("del error");
            }
        }
        DOMSource source = new DOMSource(doc);
        FileOutputStream output = new FileOutputStream(outputPath, false);
        try {
            StreamResult sR = new StreamResult(output);
            Transformer xformer = TransformerFactory.newInstance().newTransformer();
            xformer.transform(source, sR);
        } finally {
            output.close();
        }
        if (!new File(inputPath).delete()) {
            MediaUtils.logError("MEditor", "ori del error");
        }
    }

    /**
     * Throws IOException when the input file is absent. The caller owns the returned stream and
     * must close it.
     */
    public final InputStream openInput() throws IOException {
        File webmIn = new File(inputPath);
        if (!webmIn.exists()) {
            throw new IOException("no file");
        }
        return new FileInputStream(webmIn);
    }

    /**
     * Identifies one Representation by its period, adaptation set and representation ids. equals
     * compares all three fields, and toString prints them as
     * [period,adaptationSet,representation].
     */
    public static class RepKey {
        public final int period;
        public final int adaptationSet;
        public final int representation;

        public RepKey(int pr, int a, int rep) {
            period = pr;
            adaptationSet = a;
            representation = rep;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj instanceof RepKey) {
                RepKey key = (RepKey) obj;
                return key.period == period && key.adaptationSet == adaptationSet && key.representation == representation;
            }
            return false;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "[%d,%d,%d]", period, adaptationSet, representation);
        }
    }
}
