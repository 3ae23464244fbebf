-- Game database (assets/common_1_1.jar): questions and localized texts.
-- Language columns follow Constant.Languages: Russian, English, Deutch, France, Spain, Portugal.
PRAGMA user_version = 12;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata (locale) VALUES ('en_US');

-- category holds the ordinal of Constant.Categories (1 = Animals).
-- Answers: at most 16 characters, no leading or trailing space.
CREATE TABLE quest (_id INTEGER PRIMARY KEY, picname TEXT, answer_rus TEXT, answer_en TEXT, answer_de TEXT, answer_fr TEXT, answer_es TEXT, answer_por TEXT, category INTEGER);

BEGIN;
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (1, 'cat', 'Кот', 'Cat', 'Katze', 'Chat', 'Gato', 'Gato', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (2, 'dog', 'Собака', 'Dog', 'Hund', 'Chien', 'Perro', 'Cão', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (3, 'horse', 'Лошадь', 'Horse', 'Pferd', 'Cheval', 'Caballo', 'Cavalo', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (4, 'cow', 'Корова', 'Cow', 'Kuh', 'Vache', 'Vaca', 'Vaca', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (5, 'pig', 'Свинья', 'Pig', 'Schwein', 'Cochon', 'Cerdo', 'Porco', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (6, 'sheep', 'Овца', 'Sheep', 'Schaf', 'Mouton', 'Oveja', 'Ovelha', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (7, 'goat', 'Коза', 'Goat', 'Ziege', 'Chèvre', 'Cabra', 'Cabra', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (8, 'rabbit', 'Кролик', 'Rabbit', 'Kaninchen', 'Lapin', 'Conejo', 'Coelho', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (9, 'fox', 'Лиса', 'Fox', 'Fuchs', 'Renard', 'Zorro', 'Raposa', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (10, 'wolf', 'Волк', 'Wolf', 'Wolf', 'Loup', 'Lobo', 'Lobo', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (11, 'bear', 'Медведь', 'Bear', 'Bär', 'Ours', 'Oso', 'Urso', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (12, 'lion', 'Лев', 'Lion', 'Löwe', 'Lion', 'León', 'Leão', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (13, 'tiger', 'Тигр', 'Tiger', 'Tiger', 'Tigre', 'Tigre', 'Tigre', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (14, 'elephant', 'Слон', 'Elephant', 'Elefant', 'Éléphant', 'Elefante', 'Elefante', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (15, 'giraffe', 'Жираф', 'Giraffe', 'Giraffe', 'Girafe', 'Jirafa', 'Girafa', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (16, 'zebra', 'Зебра', 'Zebra', 'Zebra', 'Zèbre', 'Cebra', 'Zebra', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (17, 'monkey', 'Обезьяна', 'Monkey', 'Affe', 'Singe', 'Mono', 'Macaco', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (18, 'camel', 'Верблюд', 'Camel', 'Kamel', 'Chameau', 'Camello', 'Camelo', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (19, 'deer', 'Олень', 'Deer', 'Hirsch', 'Cerf', 'Ciervo', 'Cervo', 1);
INSERT INTO quest (_id, picname, answer_rus, answer_en, answer_de, answer_fr, answer_es, answer_por, category) VALUES (20, 'owl', 'Сова', 'Owl', 'Eule', 'Hibou', 'Búho', 'Coruja', 1);
COMMIT;

-- Texts read by Constant.GetLocalization(context, identity).
-- agePolicy: one %s (the policy URL) inside a link, no other percent sign.
-- spend_money: the digit 0 is replaced by the cost, so no other 0 may appear.
CREATE TABLE local (_id INTEGER PRIMARY KEY, identity TEXT, rus TEXT, en TEXT, de TEXT, fr TEXT, es TEXT, por TEXT);

BEGIN;
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('ComeBack', 'Возвращайтесь! Вас ждёт подарок.', 'Come back! A gift is waiting for you.', 'Komm zurück! Ein Geschenk wartet auf dich.', 'Revenez ! Un cadeau vous attend.', '¡Vuelve! Te espera un regalo.', 'Volte! Um presente está esperando por você.');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('adtracking', 'Персонализация рекламы', 'Ad personalization', 'Personalisierte Werbung', 'Publicité personnalisée', 'Publicidad personalizada', 'Publicidade personalizada');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('agePolicy', 'Продолжая, вы принимаете <a href="%s">Политику конфиденциальности</a>.', 'By continuing, you accept the <a href="%s">Privacy policy</a>.', 'Wenn du fortfährst, akzeptierst du die <a href="%s">Datenschutzerklärung</a>.', 'En continuant, vous acceptez la <a href="%s">Politique de confidentialité</a>.', 'Al continuar, aceptas la <a href="%s">Política de privacidad</a>.', 'Ao continuar, você aceita a <a href="%s">Política de privacidade</a>.');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('ask_later', 'Позже', 'Later', 'Später', 'Plus tard', 'Más tarde', 'Mais tarde');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('bonus_info', 'Ежедневный бонус! Выберите один подарок.', 'Daily bonus! Pick one gift.', 'Täglicher Bonus! Wähle ein Geschenk.', 'Bonus quotidien ! Choisissez un cadeau.', '¡Bono diario! Elige un regalo.', 'Bônus diário! Escolha um presente.');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('bonus_info_return', 'С возвращением! Выберите подарок.', 'Welcome back! Pick a gift.', 'Willkommen zurück! Wähle ein Geschenk.', 'Bon retour ! Choisissez un cadeau.', '¡Bienvenido de nuevo! Elige un regalo.', 'Bem-vindo de volta! Escolha um presente.');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('bunus_headtext', 'Бонус', 'Bonus', 'Bonus', 'Bonus', 'Bono', 'Bônus');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('close', 'Закрыть', 'Close', 'Schließen', 'Fermer', 'Cerrar', 'Fechar');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('confirm', 'Подтвердить', 'Confirm', 'Bestätigen', 'Confirmer', 'Confirmar', 'Confirmar');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('exit_game', 'Выйти из игры?', 'Exit the game?', 'Spiel beenden?', 'Quitter le jeu ?', '¿Salir del juego?', 'Sair do jogo?');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('game_see_video', 'Посмотрите видео и получите монеты!', 'Watch a video and get coins!', 'Sieh dir ein Video an und erhalte Münzen!', 'Regardez une vidéo et gagnez des pièces !', '¡Mira un video y consigue monedas!', 'Assista a um vídeo e ganhe moedas!');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('get_buy_coins', 'Купить монеты', 'Buy coins', 'Münzen kaufen', 'Acheter des pièces', 'Comprar monedas', 'Comprar moedas');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('get_free_text', 'Бесплатные монеты', 'Free coins', 'Gratis-Münzen', 'Pièces gratuites', 'Monedas gratis', 'Moedas grátis');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('internet_not_connected', 'Нет подключения к интернету', 'No internet connection', 'Keine Internetverbindung', 'Pas de connexion Internet', 'Sin conexión a internet', 'Sem conexão com a internet');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('lifelines_used', 'Использовано подсказок', 'Hints used', 'Benutzte Hinweise', 'Indices utilisés', 'Pistas usadas', 'Dicas usadas');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('need_more_coins', 'Недостаточно монет!', 'Not enough coins!', 'Nicht genug Münzen!', 'Pas assez de pièces !', '¡No tienes suficientes monedas!', 'Moedas insuficientes!');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('never_ask', 'Не спрашивать', 'Don''t ask again', 'Nicht mehr fragen', 'Ne plus demander', 'No volver a preguntar', 'Não perguntar mais');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('no', 'Нет', 'No', 'Nein', 'Non', 'No', 'Não');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('no_questions', 'Вы ответили на все вопросы! Скоро появятся новые.', 'You have answered all the questions! New ones are coming soon.', 'Du hast alle Fragen beantwortet! Bald kommen neue.', 'Vous avez répondu à toutes les questions ! De nouvelles arrivent bientôt.', '¡Has respondido todas las preguntas! Pronto habrá nuevas.', 'Você respondeu todas as perguntas! Novas chegarão em breve.');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('no_video', 'Видео пока недоступно. Попробуйте позже.', 'No video available right now. Try again later.', 'Gerade ist kein Video verfügbar. Versuch es später.', 'Aucune vidéo disponible pour le moment. Réessayez plus tard.', 'No hay videos disponibles ahora. Inténtalo más tarde.', 'Nenhum vídeo disponível agora. Tente mais tarde.');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('open_btn_info', 'Открыть одну букву ответа?', 'Open one letter of the answer?', 'Einen Buchstaben der Antwort aufdecken?', 'Révéler une lettre de la réponse ?', '¿Revelar una letra de la respuesta?', 'Revelar uma letra da resposta?');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('open_btn_name', 'Открыть букву', 'Open a letter', 'Buchstaben aufdecken', 'Révéler une lettre', 'Revelar letra', 'Revelar letra');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('police', 'Политика конфиденциальности', 'Privacy policy', 'Datenschutz', 'Confidentialité', 'Privacidad', 'Privacidade');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('proceed', 'Продолжить', 'Continue', 'Weiter', 'Continuer', 'Continuar', 'Continuar');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('rate', 'Оценить', 'Rate', 'Bewerten', 'Noter', 'Valorar', 'Avaliar');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('rate_text', 'Нравится игра? Оцените её!', 'Do you like the game? Please rate it!', 'Gefällt dir das Spiel? Bitte bewerte es!', 'Vous aimez le jeu ? Donnez-lui une note !', '¿Te gusta el juego? ¡Valóralo!', 'Gostou do jogo? Avalie-o!');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('remove_btn_info', 'Убрать все лишние буквы?', 'Remove all letters that are not in the answer?', 'Alle Buchstaben entfernen, die nicht zur Antwort gehören?', 'Retirer toutes les lettres inutiles ?', '¿Quitar todas las letras que sobran?', 'Remover todas as letras que sobram?');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('remove_btn_name', 'Убрать буквы', 'Remove letters', 'Buchstaben entfernen', 'Retirer des lettres', 'Quitar letras', 'Remover letras');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('reset_btn', 'Сбросить прогресс', 'Reset progress', 'Fortschritt zurücksetzen', 'Réinitialiser', 'Reiniciar progreso', 'Reiniciar progresso');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('reset_game', 'Сбросить весь прогресс? Это нельзя отменить.', 'Reset all progress? This cannot be undone.', 'Gesamten Fortschritt zurücksetzen? Das lässt sich nicht rückgängig machen.', 'Réinitialiser toute la progression ? Cette action est irréversible.', '¿Reiniciar todo el progreso? No se puede deshacer.', 'Reiniciar todo o progresso? Isso não pode ser desfeito.');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('resetted', 'Прогресс сброшен', 'Progress reset', 'Fortschritt zurückgesetzt', 'Progression réinitialisée', 'Progreso reiniciado', 'Progresso reiniciado');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('settings', 'Настройки', 'Settings', 'Einstellungen', 'Paramètres', 'Ajustes', 'Configurações');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('share_text', 'Я угадываю животных по картинкам. Присоединяйся:', 'I''m guessing animals from pictures. Join me:', 'Ich errate Tiere auf Bildern. Mach mit:', 'Je devine des animaux en images. Rejoins-moi :', 'Estoy adivinando animales en fotos. Únete:', 'Estou adivinhando animais em fotos. Venha jogar:');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('skip_btn_info', 'Пропустить этот вопрос?', 'Skip this question?', 'Diese Frage überspringen?', 'Passer cette question ?', '¿Saltar esta pregunta?', 'Pular esta pergunta?');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('skip_btn_name', 'Пропустить', 'Skip', 'Überspringen', 'Passer', 'Saltar', 'Pular');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('sound', 'Звук', 'Sound', 'Ton', 'Son', 'Sonido', 'Som');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('spend_money', 'Стоимость: 0 монет.', 'It costs 0 coins.', 'Kosten: 0 Münzen.', 'Coût : 0 pièces.', 'Cuesta 0 monedas.', 'Custa 0 moedas.');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('statistic', 'Статистика', 'Statistics', 'Statistik', 'Statistiques', 'Estadísticas', 'Estatísticas');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('statistic_aswered_quiz', 'Угадано картинок', 'Pictures guessed', 'Erratene Bilder', 'Images devinées', 'Imágenes adivinadas', 'Imagens adivinhadas');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('statistic_bonus_coins', 'Бонусные монеты', 'Bonus coins', 'Bonus-Münzen', 'Pièces bonus', 'Monedas de bono', 'Moedas de bônus');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('statistic_buy_coins', 'Куплено монет', 'Coins bought', 'Gekaufte Münzen', 'Pièces achetées', 'Monedas compradas', 'Moedas compradas');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('statistic_coins_header', 'Монеты', 'Coins', 'Münzen', 'Pièces', 'Monedas', 'Moedas');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('statistic_complete_quiz', 'Пройдено', 'Completed', 'Abgeschlossen', 'Terminé', 'Completado', 'Concluído');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('statistic_days_in_game', 'Дней в игре', 'Days in game', 'Tage im Spiel', 'Jours de jeu', 'Días de juego', 'Dias de jogo');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('statistic_letter_quiz', 'Угадано букв', 'Letters guessed', 'Erratene Buchstaben', 'Lettres trouvées', 'Letras acertadas', 'Letras acertadas');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('statistic_nolifeline_quiz', 'Без подсказок', 'Without hints', 'Ohne Hinweise', 'Sans indices', 'Sin pistas', 'Sem dicas');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('statistic_quiz_header', 'Викторина', 'Quiz', 'Quiz', 'Quiz', 'Preguntas', 'Perguntas');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('statistic_total_coins', 'Заработано монет', 'Coins earned', 'Verdiente Münzen', 'Pièces gagnées', 'Monedas ganadas', 'Moedas ganhas');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('statistic_words_quiz', 'Угадано слов', 'Words guessed', 'Erratene Wörter', 'Mots trouvés', 'Palabras acertadas', 'Palavras acertadas');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('taked_coins', 'Получено монет', 'Coins received', 'Erhaltene Münzen', 'Pièces reçues', 'Monedas recibidas', 'Moedas recebidas');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('tell_for_coins', 'Расскажите друзьям и получите монеты', 'Tell friends and get coins', 'Erzähl es Freunden und erhalte Münzen', 'Parlez-en à vos amis et gagnez des pièces', 'Cuéntaselo a tus amigos y gana monedas', 'Conte aos amigos e ganhe moedas');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('watch_video', 'Смотреть видео', 'Watch video', 'Video ansehen', 'Regarder une vidéo', 'Ver video', 'Assistir vídeo');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('yes', 'Да', 'Yes', 'Ja', 'Oui', 'Sí', 'Sim');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('yourAge', 'Сколько вам лет?', 'How old are you?', 'Wie alt bist du?', 'Quel âge avez-vous ?', '¿Cuántos años tienes?', 'Quantos anos você tem?');
-- Start screen buttons (statistic and settings above serve the other two).
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('play', 'Играть', 'Play', 'Spielen', 'Jouer', 'Jugar', 'Jogar');
INSERT INTO local (identity, rus, en, de, fr, es, por) VALUES ('shop', 'Магазин', 'Shop', 'Shop', 'Boutique', 'Tienda', 'Loja');
COMMIT;
