package unnamed;

public interface StringKeys {
    String keyOne = StringCipher.encode("");
    String keyTwo = StringCipher.encode("");
    String keyThree = StringCipher.encode("");

    interface KeysGroupA {
        String key1 = StringCipher.encode("");

        interface KeysLeafA{
            String key1 = StringCipher.encode("");
            String key2 = StringCipher.encode("");
        }
    }


    interface KeysGroupB {
        String key1 = StringCipher.encode("");

        interface KeysLeafB{
            String key1 = StringCipher.encode("");
            String key2 = StringCipher.encode("");
            String key3 = StringCipher.encode("");
        }
    }


    interface KeysGroupC {
        String key1 = StringCipher.encode("");

        interface KeysLeafC{
            String key1 = StringCipher.encode("");
            String key2 = StringCipher.encode("");
            String key3 = StringCipher.encode("");
        }
    }


    interface KeysGroupD {
        String key1 = StringCipher.encode("");

        interface KeysLeafD{
            String key1 = StringCipher.encode("");
            String key2 = StringCipher.encode("");
            String key3 = StringCipher.encode("");
            String key4 = StringCipher.encode("");
            String key5 = StringCipher.encode("");
            String key6 = StringCipher.encode("");
            String key7 = StringCipher.encode("");
            String key8 = StringCipher.encode("");
        }
    }

    interface KeysGroupE {
        String key1 = StringCipher.encode("");

        interface KeysLeafE{
            String key1 = StringCipher.encode("");
        }
    }

    interface KeysGroupF {
        String key1 = StringCipher.encode("");

        interface KeysLeafF{
            String key1 = StringCipher.encode("");
            String key2 = StringCipher.encode("");
            String key3 = StringCipher.encode("");
            String key4 = StringCipher.encode("");
            String key5 = StringCipher.encode("");
            String key6 = StringCipher.encode("");
            String key7 = StringCipher.encode("");
            String key8 = StringCipher.encode("");
            String key9 = StringCipher.encode("");
            String key10 = StringCipher.encode("");
            String key11 = StringCipher.encode("");
            String key12 = StringCipher.encode("");
            String key13 = StringCipher.encode("");
            String key14 = StringCipher.encode("");
            String key15 = StringCipher.encode("");
            String key16 = StringCipher.encode("");
            String key17 = StringCipher.encode("");
            String key18 = StringCipher.encode("");
            String key19 = StringCipher.encode("");
            String key20 = StringCipher.encode("");
            String key21 = StringCipher.encode("");
            String key22 = StringCipher.encode("");
            String key23 = StringCipher.encode("");
            String key24 = StringCipher.encode("");
            String key25 = StringCipher.encode("");
            String key26 = StringCipher.encode("");
            String key27 = StringCipher.encode("");
            String key28 = StringCipher.encode("");
            String key29 = StringCipher.encode("");
            String key30 = StringCipher.encode("");
            String key31 = StringCipher.encode("");
            String key32 = StringCipher.encode("");
            String key33 = StringCipher.encode("");
            String key34 = StringCipher.encode("");
            String key35 = StringCipher.encode("");
            String key36 = StringCipher.encode("");
            String key37 = StringCipher.encode("");
            String key38 = StringCipher.encode("");
            String key39 = StringCipher.encode("");
            String key40 = StringCipher.encode("");
            String key41 = StringCipher.encode("");
            String key42 = StringCipher.encode("");
            String key43 = StringCipher.encode("");
            String key44 = StringCipher.encode("");
            String key45 = StringCipher.encode("");
            String key46 = StringCipher.encode("");
            String key47 = StringCipher.encode("");
            String key48 = StringCipher.encode("");
            String key49 = StringCipher.encode("");
            String key50 = StringCipher.encode("");
            String key51 = StringCipher.encode("");
            String key52 = StringCipher.encode("");
            String key53 = StringCipher.encode("");
            String key54 = StringCipher.encode("");
        }
    }

    interface KeysGroupH {
        String key1 = StringCipher.encode("");
        String key2 = StringCipher.encode("");
        String key3 = StringCipher.encode("");
    }

    interface KeysGroupG {
        String key1 = StringCipher.encode("");

        interface KeysLeafG{
            String key1 = StringCipher.encode("");
            String key2 = StringCipher.encode("");
            String key3 = StringCipher.encode("");
            String key4 = StringCipher.encode("");
        }
    }
}
