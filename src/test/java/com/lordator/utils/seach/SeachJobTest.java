package com.lordator.utils.seach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.wltea.analyzer.core.IKSegmenter;
import org.wltea.analyzer.core.Lexeme;

/**
 * documents become Lucene fields through SeachUtils.doCreateField, are indexed with IK word
 * segmentation and found by their words. IK's own IKAnalyzer is written for Lucene 4, so the
 * caller's Lucene 5 analyzer over IKSegmenter is made here.
 */
public class SeachJobTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static class Post {
		public Long timeKey;
		public String title;
		public Integer delFlag;
		public int floor;
		public short level;
		public boolean top;
		public Date created;
		public double price;
	}

	static final class IKWords extends Analyzer {
		@Override
		protected TokenStreamComponents createComponents(String fieldName) {
			return new TokenStreamComponents(new Tokenizer() {
				final CharTermAttribute term = addAttribute(CharTermAttribute.class);
				final OffsetAttribute offset = addAttribute(OffsetAttribute.class);
				IKSegmenter ik;

				@Override
				public void reset() throws IOException {
					super.reset();
					ik = new IKSegmenter(input, true);
				}

				@Override
				public boolean incrementToken() throws IOException {
					clearAttributes();
					Lexeme l = ik.next();
					if (l == null)
						return false;
					term.append(l.getLexemeText());
					offset.setOffset(correctOffset(l.getBeginPosition()), correctOffset(l.getEndPosition()));
					return true;
				}
			});
		}
	}

	private static Document doc(Object... fieldValues) {
		Document d = new Document();
		for (int i = 0; i < fieldValues.length; i += 2)
			d.add(SeachUtils.doCreateField(Post.class, (String) fieldValues[i], fieldValues[i + 1]));
		return d;
	}

	private static List<String> keys(IndexSearcher s, Query q) throws IOException {
		List<String> keys = new ArrayList<String>();
		for (ScoreDoc sd : s.search(q, 10).scoreDocs)
			keys.add(s.doc(sd.doc).get("timeKey"));
		java.util.Collections.sort(keys);
		return keys;
	}

	@Test
	public void indexPostsAndFindThemByWords() throws Exception {
		Directory dir = FSDirectory.open(tmp.getRoot().toPath().resolve(SeachUtils.getIndexPathName(Post.class)));
		IndexWriter writer = new IndexWriter(dir, new IndexWriterConfig(new IKWords()));
		writer.addDocument(doc("timeKey", 1001L, "title", "数据库的设计与实现", "delFlag", 0, "floor", 3,
				"level", (short) 2, "top", true, "created", new Date(1000L), "price", 9.5));
		writer.addDocument(doc("timeKey", 1002L, "title", "中文分词和全文检索", "delFlag", 0, "floor", 12,
				"level", (short) 1, "top", false, "created", new Date(5000L), "price", 1.0));
		writer.addDocument(doc("timeKey", 1003L, "title", "数据库连接池", "delFlag", 1, "floor", 7, "level",
				(short) 1, "top", false, "created", new Date(9000L), "price", 3.0));
		writer.close();

		IndexSearcher s = new IndexSearcher(DirectoryReader.open(dir));
		assertEquals(List.of("1001", "1003"), keys(s, new TermQuery(new Term("title", "数据库"))));
		assertEquals(List.of("1002"), keys(s, new TermQuery(new Term("title", "检索"))));
		BooleanQuery.Builder live = new BooleanQuery.Builder();
		live.add(new TermQuery(new Term("title", "数据库")), Occur.MUST);
		live.add(new TermQuery(new Term("delFlag", "0")), Occur.MUST);
		assertEquals(List.of("1001"), keys(s, live.build()));
		assertEquals(List.of("1002"), keys(s, new TermQuery(new Term("timeKey", "1002"))));
		assertEquals(List.of("1002", "1003"), keys(s, NumericRangeQuery.newIntRange("floor", 5, 20, true, true)));
		assertEquals(List.of("1001"), keys(s, NumericRangeQuery.newLongRange("created", 0L, 2000L, true, true)));
		assertEquals(List.of("1001"), keys(s, new TermQuery(new Term("top", "true"))));
		assertEquals("9.5", s.doc(s.search(new TermQuery(new Term("timeKey", "1001")), 1).scoreDocs[0].doc).get("price"));
		s.getIndexReader().close();
		dir.close();
	}

	@Test
	public void fieldKindFollowsTheDeclaredType() {
		assertEquals("Index_com_lordator_utils_seach_SeachJobTest$Post", SeachUtils.getIndexPathName(Post.class));
		assertNull(SeachUtils.doCreateField(Post.class, "title", null));
		assertNull(SeachUtils.doCreateField(Post.class, "nothing", "x"));
		assertTrue(SeachUtils.doCreateField(Post.class, "delFlag", 1).fieldType().tokenized());
		assertFalse(SeachUtils.doCreateField(Post.class, "timeKey", 7L).fieldType().tokenized());
		assertEquals(2, SeachUtils.doCreateField(Post.class, "level", (short) 2).numericValue().intValue());
	}

	/** Words in IK's stop-word list (src/test/resources/IKAnalyzer.cfg.xml) are masked. */
	@Test
	public void shieldMasksStopListedWords() {
		StringBuffer out = new StringBuffer();
		assertTrue(SeachUtils.doShieldKeyWorkd("我们买卖赌博机器吧", out));
		assertEquals("我们买卖****吧", out.toString());
		assertFalse(SeachUtils.isShieldKeyWorkd("今天天气很好。"));
		assertEquals("今天天气很好。", SeachUtils.doShieldKeyWorkd("今天天气很好。"));
	}

	/** A text longer than IK's 4096-character buffer comes back whole where nothing is masked. */
	@Test
	public void shieldKeepsALongTextWhole() {
		StringBuilder text = new StringBuilder();
		while (text.length() < 6000) {
			text.append("今天天气很好。");
		}
		assertEquals(text.toString(), SeachUtils.doShieldKeyWorkd(text.toString()));
	}
}
