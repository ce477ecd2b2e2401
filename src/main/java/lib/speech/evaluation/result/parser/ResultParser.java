/*
 * Turns the evaluator's XML answer into an EvalResult by walking start tags with a pull parser,
 * keeping the current result and the current sentence so that each word lands in the sentence
 * opened last.
 */
package lib.speech.evaluation.result.parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import lib.speech.evaluation.result.EvalResult;
import lib.speech.evaluation.result.entity.WordItem;

/**
 * Reads the evaluator's XML answer: read_sentence (lan, total_score), its sentences (content) and
 * their words (content, dur in seconds).
 */
public class ResultParser {

    /**
     * Null when the answer cannot be read.
     */
    public EvalResult parse(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            EvalResult result = null;
            EvalResult.Sentence sentence = null;
            // Only start tags matter and end tags are skipped, so nesting comes from order alone:
            // read_sentence lan=en total_score=4.2, then sentence content=hi, then word content=hi
            // dur=0.5 gives score 4.2 and one sentence holding one 0.5 s word.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                switch (parser.getName()) {
                    case "read_sentence":
                        result = new EvalResult();
                        result.lang = parser.getAttributeValue(null, "lan");
                        result.score = Float.parseFloat(parser.getAttributeValue(null, "total_score"));
                        break;
                    case "sentence":
                        sentence = new EvalResult.Sentence();
                        sentence.content = parser.getAttributeValue(null, "content");
                        // A sentence before any read_sentence, a word before any sentence, or a
                        // missing score or dur throws, and the catch then returns null.
                        result.sentences.add(sentence);
                        break;
                    case "word":
                        WordItem word = new WordItem();
                        word.text = parser.getAttributeValue(null, "content");
                        word.duration = Float.parseFloat(parser.getAttributeValue(null, "dur"));
                        sentence.words.add(word);
                        break;
                }
            }
            return result == null || result.sentences.isEmpty() ? null : result;
        } catch (Exception e) {
            return null;
        }
    }
}
